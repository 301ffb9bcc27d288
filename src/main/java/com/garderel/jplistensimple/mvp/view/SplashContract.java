/*
 * Ties the splash screen's ad-entry and app-check requests to its view, with one callback type for
 * each request and one Disposable returned by each model method.
 */
package com.garderel.jplistensimple.mvp.view;

import com.garderel.jplistensimple.mvp.model.bean.AdEntryBean;
import com.garderel.jplistensimple.mvp.model.bean.AppCheckResponse;

import java.util.List;

import io.reactivex.disposables.Disposable;

public interface SplashContract {
    interface SplashView {
        /**
         * Takes a single entry while Callback.success receives a List, so the presenter must pick
         * an entry from that list before calling it.
         */
        void getAdEntryAllComplete(AdEntryBean bean);

        void setRegisterAll(AppCheckResponse response);
    }

    interface SplashPresenter {
        void getAdEntryAll(String type, int adSource, String version);

        void getRegisterAll(String token, String sign);
    }

    interface SplashModel {
        Disposable getAdEntryAll(String type, int adSource, String version, Callback callback);

        Disposable getRegisterAll(String token, String sign, RegisterCallback callback);
    }

    interface Callback {
        void success(List<AdEntryBean> beans);

        void error(Exception e);
    }

    interface RegisterCallback {
        void success(AppCheckResponse response);

        void error(Exception e);
    }
}
