/*
 * Lists up to 20 ranked dubbings of the current lesson, fetched from the rank endpoint on each
 * resume or each refreshData call with another lesson. Each row shows rank, name and mean score.
 * An empty or failed reply leaves one "none" row.
 */
package com.example.oralshow.activity.lesson.fragment.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.oralshow.OralApplication;
import com.example.oralshow.R;
import com.example.oralshow.entity.TalkLesson;
import com.example.oralshow.network.UrlConstant;
import com.example.oralshow.network.retrofit.HttpRetrofitManager;
import com.example.oralshow.network.retrofit.OralService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The ranking of the lesson's published dubbings, by score. */
public class RankFragment extends Fragment {
    /** The topic the oral-show lessons' dubbings are published under. */
    public static final String TOPIC = "jptalkshow";
    private TalkLesson lesson;
    private ArrayAdapter<String> adapter;

    public static RankFragment newInstance(TalkLesson lesson) {
        RankFragment f = new RankFragment();
        // The lesson is held in a field, not in arguments, and refreshData and onResume read it
        // from here.
        f.lesson = lesson;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.oral_fragment_recommend, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData(lesson);
    }

    public void refreshData(TalkLesson lesson) {
        this.lesson = lesson;
        // Before onCreateView there is no adapter to fill; the lesson is stored and onResume loads
        // it later.
        if (adapter == null) return;
        // Start 0 and total 20 ask for the first twenty entries, under the same topic
        // DubbingActivity publishes with.
        HttpRetrofitManager.getInstance().getRetrofitService().getRank(UrlConstant.RANK, OralApplication.getUserid(), "D",
                lesson.getVoaId(), 0, 20, TOPIC).enqueue(new Callback<OralService.RankReply>() {
            @Override
            public void onResponse(Call<OralService.RankReply> call, Response<OralService.RankReply> response) {
                // Clearing first keeps repeated refreshes from stacking old rows.
                adapter.clear();
                if (response.body() != null && response.body().data != null) {
                    for (OralService.RankReply.Entry e : response.body().data) {
                        // The mean is total score over count with integer division: 170 over 2
                        // gives 85, 171 over 2 also gives 85, and count 0 shows 0 instead of
                        // dividing by zero.
                        adapter.add(getString(R.string.oral_rank_row, e.ranking, e.name, e.count == 0 ? 0 : e.score / e.count));
                    }
                }
                // Covers both a missing body and an empty data list.
                if (adapter.isEmpty()) adapter.add(getString(R.string.oral_rank_none));
            }

            @Override
            public void onFailure(Call<OralService.RankReply> call, Throwable t) {
                adapter.clear();
                adapter.add(getString(R.string.oral_rank_none));
            }
        });
    }
}
