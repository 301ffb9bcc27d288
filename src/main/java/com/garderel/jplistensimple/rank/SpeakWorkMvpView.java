/*
 * Callbacks a presenter uses to drive the readings screen: the refresh spinner, loaded works,
 * share points earned and error text.
 */
package com.garderel.jplistensimple.rank;

import com.garderel.jplistensimple.rank.bean.SpeakRankWork;

import java.util.List;

public interface SpeakWorkMvpView {
    void setSwipeContainer(boolean refreshing);

    void onUserWorksLoaded(List<SpeakRankWork> works);

    void onShareCreditAdded(int credit, int totalCredit);

    void showMessage(String message);
}
