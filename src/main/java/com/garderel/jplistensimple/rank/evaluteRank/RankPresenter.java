/*
 * Fetches speaking-rank pages through DataManager.getSpeakRankForN1N2N3 and drives a RankMvpView
 * with the results. Both refresh and loadMore dispose the previous subscription before starting,
 * so only one request is live and a new one cancels the pending one. Each request first turns
 * endless loading off, then turns it back on only when rows arrive, or after a failed loadMore.
 * Every callback checks isViewAttached, because results can arrive after detachView.
 */
package com.garderel.jplistensimple.rank.evaluteRank;

import android.util.Pair;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.garderel.jplistensimple.network.Rxjava.DataManager;
import com.garderel.jplistensimple.rank.bean.SpeakRank;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class RankPresenter extends BasePresenter<RankMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();
    /**
     * The single live request, shared by refresh and loadMore.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after the detach stops a pending request from delivering results later.
        RxUtil.dispose(mDisposable);
    }

    public void refresh(int userId, int topicId, int pageSize, String topic, final boolean oldEndlessState) {
        RxUtil.dispose(mDisposable);
        // Offset 0 asks for the first page; each result pair holds the page rows and the user's
        // own ranking.
        mDisposable = mDataManager.getSpeakRankForN1N2N3(userId, "D", topicId, 0, pageSize, topic)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            // Runs with the new subscription, before results arrive; endless is
                            // turned off so scrolling cannot start a loadMore during the reload.
                            getMvpView().setRecyclerEndless(false);
                            getMvpView().setSwipeRefreshing(true);
                        }
                    }
                }))
                .subscribe(new Consumer<Pair<List<SpeakRank>, SpeakRank>>() {
                    @Override
                    public void accept(Pair<List<SpeakRank>, SpeakRank> pair) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            // Endless is re-enabled only when rows came back; an empty result
                            // leaves it off and shows the no-data view instead.
                            if (pair.first.size() > 0) {
                                getMvpView().onLatestLoaded(pair.first, pair.second);
                                getMvpView().setNoDataVisible(false);
                                getMvpView().setRecyclerVisible(true);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                getMvpView().setRecyclerVisible(false);
                                getMvpView().setNoDataVisible(true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            // Restores the flag the fragment had before this refresh turned it
                            // off, so a failed reload keeps paging as it was.
                            getMvpView().setRecyclerEndless(oldEndlessState);
                            getMvpView().showMessage("获取数据时出错，请稍后再试!");
                        }
                    }
                });
    }

    public void loadMore(int userId, int topicId, int oldLastRank, int pageSize, String topic) {
        RxUtil.dispose(mDisposable);
        // Same call as refresh, but starting from the adapter's last rank instead of 0; the user's
        // own ranking is ignored here.
        mDisposable = mDataManager.getSpeakRankForN1N2N3(userId, "D", topicId, oldLastRank, pageSize, topic)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            // Blocks further end-of-list triggers until this page is done.
                            getMvpView().setRecyclerEndless(false);
                        }
                    }
                }))
                .subscribe(new Consumer<Pair<List<SpeakRank>, SpeakRank>>() {
                    @Override
                    public void accept(Pair<List<SpeakRank>, SpeakRank> pair) throws Exception {
                        if (isViewAttached()) {
                            if (pair.first.size() > 0) {
                                getMvpView().onMoreLoaded(pair.first);
                                getMvpView().setRecyclerEndless(true);
                            } else {
                                // An empty page leaves endless off, so no more pages are requested
                                // until the next refresh.
                                getMvpView().showMessage("数据获取完毕!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // Endless is turned back on after an error, so scrolling to the end
                            // again retries the same offset.
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().showMessage("获取数据时出错，请稍后再试!");
                        }
                    }
                });
    }
}
