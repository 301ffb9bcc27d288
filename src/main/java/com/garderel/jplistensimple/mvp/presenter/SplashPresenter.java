/*
 * Presenter for the startup screen that loads ad entries and a registration check through
 * SplashModel, each registered via addSubscribe. Both error callbacks are empty, so failures leave
 * the view untouched.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.mvp.model.SplashModel;
import com.garderel.jplistensimple.mvp.model.bean.AdEntryBean;
import com.garderel.jplistensimple.mvp.model.bean.AppCheckResponse;
import com.garderel.jplistensimple.mvp.view.SplashContract;

import java.util.List;

public class SplashPresenter extends BasePresenter<SplashContract.SplashView,SplashContract.SplashModel> implements SplashContract.SplashPresenter {
    @Override
    protected SplashContract.SplashModel initModel() {
        return new SplashModel();
    }

    @Override
    public void getAdEntryAll(String type, int adSource,String version) {
        addSubscribe(model.getAdEntryAll(type, adSource, version, new SplashContract.Callback() {
            @Override
            public void success(List<AdEntryBean> adEntryBeans) {
                // An empty list returns early, which also keeps get(0) from throwing
                // IndexOutOfBoundsException. Only the first entry is examined; the rest are
                // ignored.
                if (adEntryBeans.size()==0)return;
                AdEntryBean adEntryBean = adEntryBeans.get(0);
                // Only result "1" reaches the view. Without braces, the if governs just the next
                // statement.
                if (adEntryBean.getResult().equals("1"))
                view.getAdEntryAllComplete(adEntryBean);
            }

            @Override
            public void error(Exception e) {

            }
        }));
    }

    @Override
    public void getRegisterAll(String token,String sign) {
        addSubscribe(model.getRegisterAll(token, sign, new SplashContract.RegisterCallback() {
            @Override
            public void success(AppCheckResponse appCheckResponse) {
                // The response is forwarded without any result check, unlike the ad entry path.
                view.setRegisterAll(appCheckResponse);
            }

            @Override
            public void error(Exception e) {

            }
        }));
    }
}
