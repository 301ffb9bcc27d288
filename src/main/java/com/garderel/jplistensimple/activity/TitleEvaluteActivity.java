/*
 * Loads every sentence of the exam title named by the "titleNum" extra from TextDao into the
 * app-wide text list, shows the title's name, and puts the scoring fragment on screen once.
 */
package com.garderel.jplistensimple.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.fragment.AudioEvaluteFragment;
import com.garderel.jplistensimple.sqlite.dao.TextDao;

import java.util.List;

/** Reading an exam title's sentences for scores (AudioEvaluteFragment). */
public class TitleEvaluteActivity extends BaseActivity {
    private static final String EXTRA_TITLE_NUM = "titleNum";

    public static void start(Context context, int titleNum) {
        context.startActivity(new Intent(context, TitleEvaluteActivity.class).putExtra(EXTRA_TITLE_NUM, titleNum));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_evalute);
        setBackListener();
        // A missing extra reads as title number 0.
        List<DetailInfoBean.ItemListBean.TextListBean> texts = new TextDao(this).queryByTitleNum(getIntent().getIntExtra(EXTRA_TITLE_NUM, 0));
        // The shared list is emptied before the refill so it holds only this title's sentences,
        // not those of a screen opened earlier.
        MyApplication.getInstance().getTextList().clear();
        MyApplication.getInstance().getTextList().addAll(texts);
        if (!texts.isEmpty()) mTitle.setText(texts.get(0).getTitleName());
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.title_evalute_container, AudioEvaluteFragment.newInstance()).commitNow();
        }
    }
}
