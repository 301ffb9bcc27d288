/*
 * Presenter that asks MeModel for domain information and reports it to the view. The request is
 * registered with addSubscribe, and its callback chooses between handing the DomainBean to the
 * view and showing a plain toast.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.mvp.model.MeModel;
import com.garderel.jplistensimple.mvp.model.bean.DomainBean;
import com.garderel.jplistensimple.mvp.view.MeContract;

import java.net.UnknownHostException;

public class MePresenter extends BasePresenter<MeContract.MeView,MeContract.MeModel> implements MeContract.MePresenter {
    @Override
    protected MeContract.MeModel initModel() {
        return new MeModel();
    }

    @Override
    public void getDomain(int type,String version,String appversion) {
        addSubscribe(model.getDomain(type, version, appversion, new MeContract.Callback() {
            @Override
            public void success(DomainBean domainBean) {
                // Both conditions must hold for the view to receive the bean. For example, result
                // 201 with updateflg 0, or result 200 with updateflg 1, both fall to the toast
                // branch.
                if (domainBean.getResult()==201&&domainBean.getUpdateflg()==1){
                    view.domainComplete(domainBean);
                }else {
                    view.toast("更新完成");
                }
            }

            @Override
            public void error(Exception e) {
                // Errors other than UnknownHostException produce no feedback.
                if (e instanceof UnknownHostException){
                    view.toast("请求超时");
                }
            }
        }));
    }

}
