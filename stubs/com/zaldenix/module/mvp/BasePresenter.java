package com.zaldenix.module.mvp;

/** Stand-in for the maker's MVP base presenter (not in this repo): holds the attached view. */
public class BasePresenter<V> {
    private V mvpView;

    public void attachView(V view) {
        mvpView = view;
    }

    public void detachView() {
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
