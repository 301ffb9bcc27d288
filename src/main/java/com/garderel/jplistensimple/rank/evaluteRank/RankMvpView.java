/*
 * Callbacks for a speaking-ranking screen: refresh and visibility switches, endless paging, the
 * first page together with the user's own entry, and later pages to append.
 */
package com.garderel.jplistensimple.rank.evaluteRank;

import com.garderel.jplistensimple.rank.bean.SpeakRank;

import java.util.List;

public interface RankMvpView {
    void showMessage(String message);

    void setSwipeRefreshing(boolean refreshing);

    void setNoDataVisible(boolean visible);

    void setRecyclerVisible(boolean visible);

    void setRecyclerEndless(boolean endless);

    void onLatestLoaded(List<SpeakRank> data, SpeakRank myRanking);

    void onMoreLoaded(List<SpeakRank> data);
}
