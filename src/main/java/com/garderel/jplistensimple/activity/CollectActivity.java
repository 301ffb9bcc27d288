/*
 * Loads the user's favourites through the presenter and lists each one with its title and date.
 * Tapping an item asks for confirmation, then asks the presenter to delete it. When the delete is
 * reported back, the item leaves the list, and for an oral-show lesson its local collected flag is
 * cleared as well. Titles come from the local lesson tables, chosen by topic; when no title
 * matches, the id is shown instead.
 */
package com.garderel.jplistensimple.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.example.oralshow.entity.TalkLesson;
import com.example.oralshow.sqlite.dao.TalkLessonDao;
import com.garderel.jplistensimple.BuildConfig;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.model.bean.NewCollectBean;
import com.garderel.jplistensimple.mvp.model.bean.UCollectBean;
import com.garderel.jplistensimple.mvp.presenter.CollectPresenter;
import com.garderel.jplistensimple.mvp.view.CollectContract;
import com.garderel.jplistensimple.sqlite.dao.LessonTitleDao;
import com.garderel.jplistensimple.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** The user's favourites (lessons and oral-show lessons), newest first; a tapped one can be removed. */
public class CollectActivity extends BaseActivity implements CollectContract.CollectView {
    private static final String ORAL_SHOW_TOPIC = "jptalkshow";
    private final CollectPresenter presenter = new CollectPresenter();
    /**
     * Kept in the same order as the adapter's rows, so a row's position picks its item.
     */
    private final List<NewCollectBean.Item> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setBackListener();
        mTitle.setText(R.string.collect_title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.collect_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> confirmRemove(items.get(position)));
        // Attaching before the first request gives the presenter a view to report to; onDestroy
        // detaches it.
        presenter.attchView(this);
        userId = String.valueOf(AccountManager.newInstance().getUserId());
        showLoading(null);
        presenter.getCollect_wx(userId, "", BuildConfig.VERSION_NAME, 0, 0, 100);
    }

    private void confirmRemove(NewCollectBean.Item item) {
        // Only OK sends the delete; the list changes later, when the presenter reports back
        // through updateCollectComplete.
        new AlertDialog.Builder(this).setMessage(getString(R.string.collect_remove, name(item)))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> presenter.updateCollect_wx(userId, item.getVoaid(),
                        item.getCategoryId(), item.getTopic(), 0, "del", ""))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The favourite's title, from the lesson tables. */
    private String name(NewCollectBean.Item item) {
        // Oral-show favourites are looked up among the module's collected lessons; all others are
        // looked up among the lessons of the item's category.
        if (ORAL_SHOW_TOPIC.equals(item.getTopic())) {
            for (TalkLesson lesson : new TalkLessonDao(this).getAllCollectionData()) {
                if (lesson.getVoaId().equals(item.getVoaid())) return getString(R.string.collect_oral_show, lesson.getTitle());
            }
            // When no lesson matches, the id takes the title's place, so an unknown oral-show id
            // "7" still gets a row.
            return getString(R.string.collect_oral_show, item.getVoaid());
        }
        for (LessonBean lesson : new LessonTitleDao(this).getLessons(String.valueOf(item.getCategoryId()))) {
            if (lesson.getLessonid().equals(item.getVoaid())) return getString(R.string.collect_lesson, lesson.getLesson());
        }
        return getString(R.string.collect_lesson, item.getVoaid());
    }

    private void show() {
        // Rebuilds every row from items so positions stay aligned with the list; each row is the
        // title, a line break, then the collect date.
        adapter.clear();
        for (NewCollectBean.Item item : items) adapter.add(name(item) + "\n" + item.getCollectDate());
    }

    @Override
    public void getCollectComplete(NewCollectBean bean) {
        hideLoading();
        items.clear();
        // A reply without data leaves an empty list instead of failing.
        if (bean.getData() != null) items.addAll(bean.getData());
        show();
    }

    @Override
    public void updateCollectComplete(UCollectBean bean, String type, String voaId) {
        // Only deletions change this screen; other update types are ignored.
        if (!"del".equals(type)) return;
        for (NewCollectBean.Item item : items) {
            // Clears the lesson's collected flag in the module's own table so it no longer shows
            // there as collected.
            if (item.getVoaid().equals(voaId) && ORAL_SHOW_TOPIC.equals(item.getTopic())) new TalkLessonDao(this).updateCollect("0", voaId);
        }
        // Removes every item with that id, whatever its topic.
        items.removeIf(item -> item.getVoaid().equals(voaId));
        show();
        toast("已取消收藏");
    }

    @Override
    public void showLoading(String message) {
        findViewById(R.id.collect_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.collect_loading).setVisibility(View.GONE);
    }

    @Override
    public void toast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
