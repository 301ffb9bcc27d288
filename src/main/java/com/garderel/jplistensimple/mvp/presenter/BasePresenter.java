/*
 * Holds the view and model for a presenter and collects each request's Disposable so that
 * detachView can cancel them together.
 */
package com.garderel.jplistensimple.mvp.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter: its model is made at construction; requests it starts end with detachView.
 */
public abstract class BasePresenter<V, M> {
    protected V view;
    protected M model;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public BasePresenter() {
        // Runs during the base constructor, before subclass fields are set, so initModel must not
        // rely on them.
        model = initModel();
    }

    protected abstract M initModel();

    public void attchView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        subscriptions.clear();
    }

    protected void addSubscribe(Disposable subscription) {
        subscriptions.add(subscription);
    }
}
