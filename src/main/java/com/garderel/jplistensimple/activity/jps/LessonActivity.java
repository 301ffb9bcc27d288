/*
 * Shows a lesson's sentences from LessonSenDao and drives its audio through MediaService, which is
 * both started and bound. A half-second tick moves the seek bar and lights up the sentence whose
 * start time has been reached. On connecting, the screen decides whether to hand the service this
 * lesson. A broadcast receiver follows the service when it switches lessons, reloading the
 * sentences and refreshing in place the two fragments for reading scores and ranking. Every
 * control call is skipped while controller is null, that is, before the service connects or after
 * it disconnects. The receiver, EventBus subscription, tick and binding are set up in onCreate and
 * torn down in onDestroy.
 */
package com.garderel.jplistensimple.activity.jps;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;
import com.garderel.jplistensimple.activity.jps.fragment.LessonAudioEvaluteFragment;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.entity.LessonDetailBean;
import com.garderel.jplistensimple.entity.eventbus.RewardEventbus;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.model.CollectModel;
import com.garderel.jplistensimple.mvp.model.bean.UCollectBean;
import com.garderel.jplistensimple.mvp.view.CollectContract;
import com.garderel.jplistensimple.rank.evaluteRank.RankFragment;
import com.garderel.jplistensimple.service.MediaService;
import com.garderel.jplistensimple.sqlite.dao.BookDao;
import com.garderel.jplistensimple.sqlite.dao.LessonSenDao;
import com.garderel.jplistensimple.util.ToastUtil;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A lesson: its sentences, the one being heard lit up, and its audio played by MediaService,
 * with pages to read and score its sentences and to see its speaking ranking. The audio keeps
 * playing in the background. Play/pause, seek, speed and play mode go to the service;
 * the service tells when its state changes and when it moved on to another lesson.
 */
public class LessonActivity extends BaseActivity {
    public static final String EXTRA_LESSON = "lesson";
    /**
     * Cycled by changeSpeed(): 1.0, 1.25, 1.5, 0.75, then back to 1.0.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 0.75f};
    /**
     * Indexed by mode, which starts at 0, so playback begins in MODE_SINGLE and each tap moves on
     * through single, list, random and back to single.
     */
    private static final int[] MODES = {MediaService.MODE_SINGLE, MediaService.MODE_LIST, MediaService.MODE_RANDOM};
    private final List<LessonDetailBean> sentences = new ArrayList<>();
    private final SentenceAdapter adapter = new SentenceAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Null until the service connects and again after it disconnects.
     */
    private MediaService.MusicController controller;
    private LessonBean lesson;
    /**
     * Index into SPEEDS, starting at 0.
     */
    private int speed;
    private int mode;
    private Button btnPlay;
    private SeekBar seekBar;
    private LessonAudioEvaluteFragment evalute;
    private RankFragment rank;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            controller = (MediaService.MusicController) service;
            LessonBean playing = controller.getCurData();
            // If the service already plays this lesson (same id and source), it is left running as
            // it is; otherwise it is given this lesson and told to play.
            if (!isShown(playing)) {
                controller.setData(lesson);
                controller.play();
            }
            // The screen's current mode is pushed on connect, because changeMode() can only reach
            // the service while it is connected.
            controller.setPlayMode(MODES[mode]);
            // The tick starts only now because it reads from the controller; from here on it
            // reschedules itself.
            handler.post(tick);
            showState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            controller = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving before the service is bound are ignored; the state is refreshed
            // on connect anyway.
            if (controller == null) return;
            LessonBean playing = controller.getCurData();
            // Only a switch to a lesson other than the one shown is followed. Any other broadcast
            // just refreshes the play button.
            if (MediaService.FLAG_SWITCH_DATA.equals(intent.getAction()) && playing != null && !isShown(playing)) {
                lesson = playing;
                showLesson();
                // The fragments stay in place: their argument bundles are overwritten with the
                // ones a fresh newInstance would carry, and switchData() then tells them to
                // reload.
                evalute.getArguments().putAll(LessonAudioEvaluteFragment.newInstance(lesson.getLesson(),
                        paddedId(), Integer.parseInt(lesson.getSource())).getArguments());
                rank.getArguments().putAll(RankFragment.newInstanceForScore(lesson.getLessonid(), lesson.getSource()).getArguments());
                evalute.switchData();
                rank.switchData();
            }
            showState();
        }
    };

    /** Follows the playback position: the seek bar and the sentence being heard. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Nothing is read until the service reports the track as prepared.
            if (controller != null && controller.getPrepared()) {
                // Max and progress are in the service's position units, which setPosition() and
                // the seek calls treat as milliseconds.
                seekBar.setMax((int) controller.getMusicDuration());
                seekBar.setProgress((int) controller.getPosition());
                adapter.setPosition(controller.getPosition());
            }
            // Reschedules itself every 500 ms for as long as the screen lives; onDestroy removes
            // it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        setBackListener();
        // The extra must carry a LessonBean whose lessonid and source are numeric strings, for
        // paddedId() and the parseInt calls below.
        lesson = (LessonBean) getIntent().getSerializableExtra(EXTRA_LESSON);
        RecyclerView list = findViewById(R.id.lesson_sentences);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        btnPlay = findViewById(R.id.lesson_play);
        seekBar = findViewById(R.id.lesson_seek);
        btnPlay.setOnClickListener(v -> togglePlay());
        findViewById(R.id.lesson_speed).setOnClickListener(v -> changeSpeed());
        findViewById(R.id.lesson_mode).setOnClickListener(v -> changeMode());
        findViewById(R.id.lesson_collect).setOnClickListener(v -> collect());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && controller != null) controller.seek(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        showLesson();
        evalute = LessonAudioEvaluteFragment.newInstance(lesson.getLesson(), paddedId(), Integer.parseInt(lesson.getSource()));
        rank = RankFragment.newInstanceForScore(lesson.getLessonid(), lesson.getSource());
        // Both pages are added hidden and capped at STARTED, so neither is resumed until
        // showPage() shows it; the sentence list is what shows first.
        getSupportFragmentManager().beginTransaction().add(R.id.lesson_pages, evalute).hide(evalute)
                .setMaxLifecycle(evalute, Lifecycle.State.STARTED).add(R.id.lesson_pages, rank).hide(rank)
                .setMaxLifecycle(rank, Lifecycle.State.STARTED).commitNow();
        TabLayout tabs = findViewById(R.id.lesson_tabs);
        for (int title : new int[]{R.string.tab_lesson_text, R.string.tab_lesson_evalute, R.string.tab_lesson_rank}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        IntentFilter filter = new IntentFilter(MediaService.FLAG_MEDIA_BROADCAST);
        filter.addAction(MediaService.FLAG_SWITCH_DATA);
        // From Android 13 (TIRAMISU) the receiver is registered as not exported, so other apps
        // cannot send to it; earlier versions pass no flag.
        registerReceiver(receiver, filter, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Context.RECEIVER_NOT_EXPORTED : 0);
        EventBus.getDefault().register(this);
        Intent service = new Intent(this, MediaService.class);
        // Started as well as bound, so the service outlives the unbind in onDestroy and the audio
        // keeps playing.
        startService(service);
        bindService(service, connection, BIND_AUTO_CREATE);
    }

    /** Whether the service's lesson is the one this screen shows. */
    private boolean isShown(LessonBean playing) {
        // A lesson is matched on both lessonid and source, so the same id in different books
        // counts as different lessons.
        return playing != null && playing.getLessonid().equals(lesson.getLessonid()) && playing.getSource().equals(lesson.getSource());
    }

    /** The lesson id as the sentence table has it: "007". */
    private String paddedId() {
        // Zero-pads the lesson id to three digits: "7" becomes "007" and "12" becomes "012". An id
        // with more digits is kept whole.
        return String.format(Locale.ROOT, "%03d", Integer.parseInt(lesson.getLessonid()));
    }

    private void showLesson() {
        mTitle.setText(lesson.getLesson());
        sentences.clear();
        // Sentences are looked up by the padded id and the book name of the lesson's source.
        sentences.addAll(new LessonSenDao(this).getSenList(paddedId(), BookDao.getInstance().getBookName(lesson.getSource())));
        adapter.notifyDataSetChanged();
    }

    /** The lesson text (0), its reading and scoring (1), or its speaking ranking (2). */
    private void showPage(int page) {
        // The sentence list is a plain view, not a fragment, so it is shown or hidden directly.
        findViewById(R.id.lesson_sentences).setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        evalute.setUserVisibleHint(page == 1);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (page == 1) t.show(evalute); else t.hide(evalute);
        if (page == 2) t.show(rank); else t.hide(rank);
        // Only the page shown is resumed, so the ranking is fetched again each time it is shown.
        t.setMaxLifecycle(evalute, page == 1 ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED);
        t.setMaxLifecycle(rank, page == 2 ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED);
        t.commitNow();
    }

    /** The reading page asked for the recording permission: its explanation goes once answered. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2000 || requestCode == 2100) evalute.cancelAlert();
    }

    private void showState() {
        // Shows the pause label only while connected and playing.
        btnPlay.setText(controller != null && controller.isPlaying() ? R.string.grammar_pause : R.string.word_play);
    }

    private void togglePlay() {
        if (controller == null) return;
        // A paused track that is already prepared resumes with start(); a track not yet prepared
        // is loaded and played with play().
        if (controller.isPlaying()) controller.pause();
        else if (controller.getPrepared()) controller.start();
        else controller.play();
    }

    private void changeSpeed() {
        speed = (speed + 1) % SPEEDS.length;
        // The speed reaches only a connected service, but the label changes either way.
        if (controller != null) controller.setPlaySpeed(SPEEDS[speed]);
        ((TextView) findViewById(R.id.lesson_speed)).setText(SPEEDS[speed] + "x");
    }

    private void changeMode() {
        // Same cycle for the mode. The label comes from the play_modes array at the same index, so
        // that array has to list the modes in MODES order.
        mode = (mode + 1) % MODES.length;
        if (controller != null) controller.setPlayMode(MODES[mode]);
        ((TextView) findViewById(R.id.lesson_mode)).setText(getResources().getStringArray(R.array.play_modes)[mode]);
    }

    private void collect() {
        AccountManager account = AccountManager.newInstance();
        if (!account.isLogin()) {
            EventBus.getDefault().post(new LoginEventbus());
            return;
        }
        // The request is the opposite of the lesson's current collect flag: 1 means collected, so
        // that lesson is removed.
        String type = lesson.getCollect() == 1 ? "del" : "insert";
        requests.add(new CollectModel().updateCollect_wx(account.getUserId() + "", lesson.getLessonid(),
                Integer.parseInt(lesson.getSource()), "biaori", 0, type, "", new CollectContract.UpdateCallback() {
                    @Override
                    public void success(UCollectBean bean) {
                        // Only a result of "200" flips the flag; other results leave it unchanged
                        // and show no message.
                        if (!"200".equals(bean.getResult())) return;
                        // The flag follows the type that was sent, not a re-read of the lesson, so
                        // one request flips it exactly once.
                        lesson.setCollect("insert".equals(type) ? 1 : 0);
                        ToastUtil.showToast(LessonActivity.this, lesson.getCollect() == 1 ? "收藏成功" : "已取消收藏");
                    }

                    @Override
                    public void error(Exception e) {
                        ToastUtil.showToast(LessonActivity.this, "请求超时");
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReward(RewardEventbus event) {
        new AlertDialog.Builder(this).setTitle("学习奖励")
                .setMessage(getString(R.string.lesson_reward, event.getReward()))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tick is removed first so that it no longer reads from the controller once the
        // service is unbound.
        handler.removeCallbacks(tick);
        requests.clear();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        unbindService(connection);
    }

    private class SentenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Index of the lit sentence, -1 for none.
         */
        private int current = -1;

        /** Lights up the sentence heard at positionMs. */
        void setPosition(long positionMs) {
            // Picks the last sentence whose start time in seconds, times 1000, is at or before the
            // position. With starts 0, 3.5 and 7.2 and a position of 5000 ms, it picks index 1.
            // Before the first start it stays -1 and nothing is lit.
            int now = -1;
            for (int i = 0; i < sentences.size(); i++) {
                if (Double.parseDouble(sentences.get(i).getStartTime()) * 1000 <= positionMs) now = i;
            }
            // The whole list is redrawn only when the lit sentence changes, not on every tick.
            if (now != current) {
                current = now;
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_sentence, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LessonDetailBean s = sentences.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_sentence)).setText(s.getSentence());
            ((TextView) holder.itemView.findViewById(R.id.tv_sentence_cn)).setText(s.getSentenceCn());
            holder.itemView.setBackgroundColor(position == current ? Color.parseColor("#FFF3E0") : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v -> {
                // Tapping a sentence seeks to its start time in milliseconds: "3.5" seeks to 3500.
                if (controller != null) controller.seek((int) (Double.parseDouble(s.getStartTime()) * 1000));
            });
        }

        @Override
        public int getItemCount() {
            return sentences.size();
        }
    }
}
