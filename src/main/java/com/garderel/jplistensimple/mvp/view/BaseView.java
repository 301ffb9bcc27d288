/*
 * Loading and toast calls shared by the views that extend it.
 */
package com.garderel.jplistensimple.mvp.view;

public interface BaseView {
    void showLoading(String message);

    void hideLoading();

    void toast(String message);
}
