package com.garderel.jplistensimple.rank;

import android.content.Context;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.zaldenix.module.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The user's published readings: the points a share of one earns. */
public class SpeakWorkPresenter extends BasePresenter<SpeakWorkMvpView> {
    public SpeakWorkPresenter(Context context) {
    }

    /** Reports a share of the reading of voaId on a kind of platform (45 friends, 46 others). */
    public void addCredit(int userId, int voaId, int category) {
        HttpRetrofitManager.getInstance().getRetrofitService().addCredit(Constant.ADD_CREDIT_URL, userId, voaId, category)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (isViewAttached()) getMvpView().onShareCreditAdded(reply.addcredit, reply.totalcredit);
                }, e -> {
                    if (isViewAttached()) getMvpView().showMessage("分享积分获取失败");
                });
    }

    /** The server's answer to a share: the points it added and the points the user has now. */
    public static class CreditReply {
        public int addcredit;
        public int totalcredit;
    }
}
