/*
 * Shows every lesson of the list except the current one. A tap starts LessonPlayActivity with the
 * tapped lesson and the whole list. upData rebuilds the filtered list and can run before the view
 * exists; show fills the adapter once onCreateView has made it.
 */
package com.example.oralshow.activity.lesson.fragment.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.oralshow.R;
import com.example.oralshow.activity.lesson.LessonPlayActivity;
import com.example.oralshow.entity.TalkLesson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The other lessons of the list; one tapped opens in the same screen. */
public class RecommendFragment extends Fragment {
    /**
     * Adapter row positions match indexes here because show adds these lessons in order, and the
     * click handler relies on that.
     */
    private final List<TalkLesson> others = new ArrayList<>();
    /**
     * The whole list, current lesson included, so the started screen can build its own
     * recommendations.
     */
    private List<TalkLesson> all = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static RecommendFragment newInstance(List<TalkLesson> lessons, String currentVoaId) {
        RecommendFragment f = new RecommendFragment();
        f.upData(lessons, currentVoaId);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.oral_fragment_recommend, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getContext(), LessonPlayActivity.class)
                .putExtra("talklesson", others.get(position)).putExtra("talklessonList", (Serializable) new ArrayList<>(all))
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)));
        show();
        return list;
    }

    public void upData(List<TalkLesson> lessons, String currentVoaId) {
        // A null list is treated as empty.
        all = lessons == null ? new ArrayList<>() : lessons;
        others.clear();
        for (TalkLesson l : all) if (!l.getVoaId().equals(currentVoaId)) others.add(l);
        show();
    }

    private void show() {
        if (adapter == null) return;
        adapter.clear();
        for (TalkLesson l : others) adapter.add(l.getTitle() + "\n" + l.getTitle_cn());
    }
}
