/*
 * Presenter that forwards collection queries and collection updates to a CollectModel and turns
 * each callback into view calls. Each request's model call result is handed to addSubscribe.
 * initModel returns a fresh CollectModel for the base presenter. Only a result string of "200"
 * reaches the view's completion methods; other outcomes hide loading, show a toast, or do nothing.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.mvp.model.CollectModel;
import com.garderel.jplistensimple.mvp.model.bean.NewCollectBean;
import com.garderel.jplistensimple.mvp.model.bean.UCollectBean;
import com.garderel.jplistensimple.mvp.view.CollectContract;

import java.net.UnknownHostException;

public class CollectPresenter extends BasePresenter<CollectContract.CollectView,CollectContract.CollectModel> implements CollectContract.CollectPresenter {
    @Override
    protected CollectContract.CollectModel initModel() {
        return new CollectModel();
    }

    @Override
    public void getCollect_wx(String uid, String token, String version, int flag, int flag1, int limit) {
        addSubscribe(model.getCollect_wx(uid, token, version, flag, flag1, limit, new CollectContract.CollectCallback() {
            @Override
            public void success(NewCollectBean newCollectBeans) {
                // A non-"200" result still ends the loading state, so the view leaves loading even
                // though no data is delivered.
                if (newCollectBeans.getResult().equals("200")){
                    view.getCollectComplete(newCollectBeans);
                }else {
                    view.hideLoading();
                }
            }

            @Override
            public void error(Exception e) {
                // Loading is hidden for every error, but a toast appears only for
                // UnknownHostException; other exceptions stay silent.
                view.hideLoading();
                if (e instanceof UnknownHostException){
                    view.toast("请求超时");
                }
            }
        }));
    }

    @Override
    public void updateCollect_wx(String userId,String voaId,int categoryId,String extra,int funId,String type,String token) {
        addSubscribe(model.updateCollect_wx(userId, voaId,categoryId,extra, funId,type,token, new CollectContract.UpdateCallback() {
            @Override
            public void success(UCollectBean ucollectBean) {
                // type and voaId from the request are passed back with the response so the view
                // can tell which item and which kind of update finished; a non-"200" result is
                // dropped with no view call.
                if (ucollectBean.getResult().equals("200")){
                    view.updateCollectComplete(ucollectBean,type,voaId);
                }
            }

            @Override
            public void error(Exception e) {
                // Unlike the fetch path, every error type gets the same toast here, and loading is
                // not hidden.
                view.toast("请求超时");
            }
        }));
    }
}
