/*
 * Carries the update check from presenter to model to view: getDomain's three arguments go out as
 * the query, and the DomainBean comes back through Callback to domainComplete; the view declares
 * its own toast.
 */
package com.garderel.jplistensimple.mvp.view;

import com.garderel.jplistensimple.mvp.model.bean.DomainBean;

import io.reactivex.disposables.Disposable;

public interface MeContract {
    interface MeView {
        void domainComplete(DomainBean domainBean);

        void toast(String message);
    }

    interface MePresenter {
        void getDomain(int type, String version, String appversion);
    }

    interface MeModel {
        Disposable getDomain(int type, String version, String appversion, Callback callback);
    }

    interface Callback {
        void success(DomainBean domainBean);

        void error(Exception e);
    }
}
