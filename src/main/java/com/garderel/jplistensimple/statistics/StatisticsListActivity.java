/*
 * Takes a type and a period from its intent, asks the ranking service for today's list of that
 * type, and fills a RankAdapter with the rows and the user's own entry. Only speak, listen and
 * word send a request; any other type shows the empty view at once. Every reply goes through
 * Shown. Shown passes a non-empty reply to the adapter setter for its type and treats a missing
 * body or an empty list like a failed call.
 */
package com.garderel.jplistensimple.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.Rxjava.DataManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.network.retrofit.RetrofitService;
import com.garderel.jplistensimple.rank.RankAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Today's ranking of one kind of study among all users: speaking by readings scored, listening by
 * time heard, words by words read well. The other kinds have no ranking.
 */
public class StatisticsListActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_PERIOD = "period";
    private final RankAdapter adapter = new RankAdapter();

    public static void instance(Context context, String type, String period) {
        // onCreate reads these extras back. A missing type gives a null String, and switching on a
        // null String throws a NullPointerException.
        context.startActivity(new Intent(context, StatisticsListActivity.class).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_PERIOD, period));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_list);
        setBackListener();
        mTitle.setText(R.string.statistics_rank_title);
        RecyclerView list = findViewById(R.id.statistics_rank);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        String period = getIntent().getStringExtra(EXTRA_PERIOD);
        int uid = AccountManager.newInstance().getUserId();
        String today = StatisticsActivity.today();
        RetrofitService service = HttpRetrofitManager.getInstance().getRetrofitService();
        switch (type) {
            case "speak":
                // The period is appended to the URL's query string. The type, user id and today's
                // date go as the call's other arguments.
                service.getSpeakDayRank(Constant.RANK_LIST_URL + "?period=" + period, type, uid, today)
                        .enqueue(new Shown<>(reply -> adapter.setSpeakRankData(reply.data, reply.mine)));
                break;
            case "listen":
                service.getStudyDayRank(Constant.RANK_LIST_URL + "?period=" + period, type, uid, today)
                        .enqueue(new Shown<>(reply -> adapter.setListenRankData(reply.data, reply.mine)));
                break;
            case "word":
                // The word ranking is fetched with getTestDayRank and shown through the adapter's
                // test-ranking setter.
                service.getTestDayRank(Constant.RANK_LIST_URL + "?period=" + period, type, uid, today)
                        .enqueue(new Shown<>(reply -> adapter.setTestRankData(reply.data, reply.mine)));
                break;
            default:
                findViewById(R.id.statistics_rank_none).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the one adapter call that differs between the three ranking types, so a single Shown
     * class can serve all three reply types.
     */
    private interface Show<T> {
        void show(DataManager.RankReply<T> reply);
    }

    /** Shows a ranking that came back, or says there is none. */
    private class Shown<T> implements Callback<DataManager.RankReply<T>> {
        private final Show<T> show;

        Shown(Show<T> show) {
            this.show = show;
        }

        @Override
        public void onResponse(Call<DataManager.RankReply<T>> call, Response<DataManager.RankReply<T>> response) {
            // A null body, such as the one Retrofit gives for an error response, counts as no
            // ranking, and so does a null or empty data list.
            if (response.body() == null || response.body().data == null || response.body().data.isEmpty()) {
                // Passing null as the Throwable works because onFailure never reads it.
                onFailure(call, null);
            } else {
                show.show(response.body());
            }
        }

        @Override
        public void onFailure(Call<DataManager.RankReply<T>> call, Throwable t) {
            // On Android, Retrofit delivers these callbacks on the main thread, so the view can be
            // changed directly here.
            findViewById(R.id.statistics_rank_none).setVisibility(View.VISIBLE);
        }
    }
}
