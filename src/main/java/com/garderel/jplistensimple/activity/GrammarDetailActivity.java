/*
 * Shows one grammar item at a time from a list passed in by the caller, and lets the user step
 * through the list, mark items as collected, play each example sentence's audio and start an
 * evaluation of a sentence. onCreate reads the list and start index from the intent and hands the
 * current item to setData, which fills the header, the related-grammar list and the sentence list.
 * mPosition is the shared cursor that setData, the collect button, the audio URL and
 * requestEvaluate all read. Play and evaluate taps from the sentence adapter go through the
 * permission dispatcher first, and only then reach requestAudioPlay or requestEvaluate. While
 * audio plays, a handler polls the player every 500 ms to update the adapter's progress display.
 */
package com.garderel.jplistensimple.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.play.Player;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.adapter.GrammarDetailAdapter;
import com.garderel.jplistensimple.adapter.GrammarItemAdapter;
import com.garderel.jplistensimple.entity.GrammarBean;
import com.garderel.jplistensimple.entity.ShiyiBean;
import com.garderel.jplistensimple.entity.eventbus.GrammarCollectEventbus;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.sqlite.dao.GrammarDao;
import com.garderel.jplistensimple.util.BiaoriUrlUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GrammarDetailActivity extends BaseActivity {


    /**
     * 要发评测的句子空间id
     * 语法在句子所在语法空间id
     * 句子id
     */
    private int sourceid;
    private int grammarid;
    private int idindex;


    /**
     * Filled once in onCreate from the "grammerList" extra; mPosition indexes into it and is kept
     * within its bounds by nextGrammar and lastGrammar.
     */
    private List<GrammarBean> mListGrammar = new ArrayList<>();
    /**
     * Screen width in 240-pixel units, used to scale the title background to the text length; a
     * screen narrower than 240 px gives 0.
     */
    private int mWidthMuti = 1;

    public Player oriVideoPlayer;

    TextView txt_word;
    CheckBox cb_collect;
    RecyclerView gd_rv_gras;
    Button bt_last;
    Button bt_next;

    TextView txt_pos_hint;
    ImageView title_bg;
    ScrollView scroll;
    FrameLayout gd_fl_collect;

    private GrammarItemAdapter grammarItemAdapter;
    private GrammarDetailAdapter grammarDetailAdapter;
    /**
     * Index of the sentence most recently asked to play, within the current grammar item's
     * sentence list.
     */
    private int mPositionSentence;
    private int mPosition;   //当前语法的位置
    private int mSource;
    private String mLessonid;
    private Context mContext;
    private GrammarDao grammarDao;

    private void initView() {
        txt_word = (TextView) findViewById(R.id.txt_word);
        cb_collect = (CheckBox) findViewById(R.id.cb_collect);
        gd_rv_gras = (RecyclerView) findViewById(R.id.gd_rv_gras);
        bt_last = (Button) findViewById(R.id.bt_last);
        bt_next = (Button) findViewById(R.id.bt_next);
        txt_pos_hint = (TextView) findViewById(R.id.txt_pos_hint);
        title_bg = (ImageView) findViewById(R.id.title_bg);
        scroll = (ScrollView) findViewById(R.id.scroll);
        gd_fl_collect = (FrameLayout) findViewById(R.id.gd_fl_collect);

        // Buttons only move the cursor; setData does the redraw and the player reset.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextGrammar();
            }
        });

        bt_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastGrammar();

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_detail);
        initView();
        setBackListener();
        // Example: a 1080 px wide screen gives 1080 / 240 = 4 by integer division.
        mWidthMuti = getResources().getDisplayMetrics().widthPixels / 240;
        grammarDao = GrammarDao.getInstance();
        mContext = this;
        // The caller must supply a non-null serializable list here, since addAll throws on null.
        mListGrammar.addAll((List<GrammarBean>) getIntent().getSerializableExtra("grammerList"));
        // Defaults to the first item; the value must be a valid index, because it is used right
        // away with get().
        mPosition = getIntent().getIntExtra("startPosition", 0);
        mLessonid = getIntent().getStringExtra("lessonid");
        mSource = getIntent().getIntExtra("source", 1);
        // These ids follow the item shown: setData sets them again on each move.
        sourceid = mListGrammar.get(mPosition).getSourceid();
        grammarid = mListGrammar.get(mPosition).getGrammarid();
        mTitle.setText("语法详情");
        initIJKPlayer();
        setData(mListGrammar.get(mPosition));

        // Toggles the current item's collected flag between 0 and 1, saves or removes it in the
        // database to match, and posts an event so other screens holding the same item can
        // refresh. Without a login it only posts a login request and shows a toast, and nothing
        // changes.
        gd_fl_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.newInstance().isLogin()) {
                    EventBus.getDefault().post(new LoginEventbus());
                    Toast.makeText(MyApplication.getInstance(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    GrammarBean bean = mListGrammar.get(mPosition);
                    if (bean.getIsCollection() == 0) {
                        bean.setIsCollection(1);
                        cb_collect.setChecked(true);
                    } else {
                        bean.setIsCollection(0);
                        cb_collect.setChecked(false);
                    }
                    if (bean.getIsCollection() == 1){
                        grammarDao.addCollectionData(bean);
                    }
                    else grammarDao.deleteCollectionData(bean);
                    /**
                     * 通过EventBus刷新相关界面
                     */
                    GrammarCollectEventbus eventbus =new GrammarCollectEventbus(bean);
                    EventBus.getDefault().post(eventbus);

                }
            }
        });
    }

    /**
     * Creates the single player reused for every sentence; it is released in onDestroy.
     */
    private void initIJKPlayer() {
        oriVideoPlayer = new Player();
        // Resetting on completion returns the player to idle, so the next play request rebuilds
        // the source.
        oriVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                oriVideoPlayer.reset();
            }
        });
    }

    /**
     * Message 0 is the progress poll that requestAudioPlay starts once audio is prepared. Message
     * 10 resets the player and cancels any pending poll.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Polling stops 300 ms before the end. Example: with a 4000 ms duration, a
                    // read at 3500 continues and re-posts, while a read at 3800 (not below 3700)
                    // clears the highlight and stops.
                    if (oriVideoPlayer.getCurrentPosition() < mEndtime - 300) {
                        // A position of 0 is taken as not playing, for example after the
                        // completion listener has reset the player, so the highlight is cleared
                        // instead of re-posting.
                        if (oriVideoPlayer.getCurrentPosition() == 0) {
                            mHandler.removeMessages(0);
                            grammarDetailAdapter.notifySentencePlaying(0, false);
                            break;
                        }
                        grammarDetailAdapter.notifySentencePlaying(oriVideoPlayer.getCurrentPosition(), true);
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        mHandler.removeMessages(0);
                        grammarDetailAdapter.notifySentencePlaying(0, false);
                    }
                    break;
                case 10:
                    oriVideoPlayer.reset();
                    mHandler.removeMessages(0);
                    break;
            }
            return false;
        }
    });


    /**
     * Does nothing on the last item; otherwise advances the cursor and redraws.
     */
    void nextGrammar() {
        if (mPosition >= mListGrammar.size() - 1) return;
        ++mPosition;
        setData(mListGrammar.get(mPosition));
        if (mListGrammar.get(mPosition).getIsCollection() == 1)
            cb_collect.setChecked(true);
        else cb_collect.setChecked(false);
    }

    /**
     * Does nothing on the first item; otherwise moves the cursor back and redraws.
     */
    void lastGrammar() {
        if (mPosition <= 0) return;
        --mPosition;
        setData(mListGrammar.get(mPosition));
        if (mListGrammar.get(mPosition).getIsCollection() == 1)
            cb_collect.setChecked(true);
        else cb_collect.setChecked(false);
    }

    /**
     * Redraws the screen for one grammar item and refreshes the ids used for evaluation. Both
     * adapters are created on the first call and reused after that. A null bean is ignored. A null
     * grammar text stops after clearing the title, which leaves the counter, lists and ids from
     * the previous item in place.
     */
    private void setData(GrammarBean grammarBean) {
        if (grammarBean == null) return;
        String textGra = grammarBean.getGrammar();
        txt_word.setText(textGra);
        if (textGra == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title_bg.getLayoutParams();
        // Example: a 5-character grammar with mWidthMuti 4 gives 5 * 10 * 4 = 200 px.
        lp.width = textGra.length() * 10 * mWidthMuti;
        title_bg.setLayoutParams(lp);
        // The counter is one-based, so index 0 of 12 items shows "1/12".
        txt_pos_hint.setText((mPosition + 1) + "/" + mListGrammar.size());
        sourceid = grammarBean.getSourceid();
        grammarid = grammarBean.getGrammarid();
        // Related grammar rows are looked up by level, source id and grammar id, all passed to the
        // DAO as strings.
        List<GrammarBean> grammarBeanList = grammarDao.getGrammarByLevelLessonidGrammarid("" + grammarBean.getLevel(),
                "" + grammarBean.getSourceid(), "" + grammarBean.getGrammarid());
        if (grammarItemAdapter == null) {
            gd_rv_gras.setLayoutManager(new LinearLayoutManager(this));
            grammarItemAdapter = new GrammarItemAdapter(grammarBeanList);
            gd_rv_gras.setAdapter(grammarItemAdapter);
        } else {
            grammarItemAdapter.setGrammarBeanList(grammarBeanList);
            grammarItemAdapter.notifyDataSetChanged();
        }
        if (grammarDetailAdapter == null) {
            grammarDetailAdapter = new GrammarDetailAdapter(new GrammarDetailAdapter.SentenceActions() {
                @Override
                public void play(int position) {
                    GrammarDetailActivityPermissionsDispatcher.requestAudioPlayWithPermissionCheck(GrammarDetailActivity.this, position);
                }

                @Override
                public void evaluate(int position) {
                    GrammarDetailActivityPermissionsDispatcher.requestEvaluateWithPermissionCheck(GrammarDetailActivity.this, position);
                }
            });
            RecyclerView sentences = findViewById(R.id.gd_rv_sentences);
            sentences.setLayoutManager(new LinearLayoutManager(this));
            sentences.setAdapter(grammarDetailAdapter);
        }
        // Stops any audio from the previous item before its sentences are replaced, so the next
        // play request starts from the idle branch.
        oriVideoPlayer.reset();
        grammarDetailAdapter.setSentences(grammarBean.getList());
        if (grammarBean.getIsCollection() == 1)
            cb_collect.setChecked(true);
        else cb_collect.setChecked(false);
    }

    /**
     * Duration of the sentence now playing in ms, set when it is prepared and read by the progress
     * poll.
     */
    private int mEndtime;

    public void requestAudioPlay(int position){
        mPositionSentence = position;
        originalAutioPlay();
    }

    /**
     * A tap on the sentence that is already loaded toggles between pause and resume. A tap on a
     * different sentence resets the player first, so it falls into the idle branch and loads the
     * new sentence's audio.
     */
    private void originalAutioPlay() {
        if (grammarDetailAdapter.nowClickPostion != mPositionSentence && grammarDetailAdapter.nowClickPostion != -1) {
            oriVideoPlayer.reset();
            mHandler.removeMessages(0);
        }
        if (oriVideoPlayer.isIdle()) {
            StringBuffer stringBuffer = new StringBuffer();
            // The file name joins source id, grammar id and the sentence's idindex with no
            // separator. Example: 12, 3 and 1 give "1231.mp3" under the level and lesson folders.
            stringBuffer.append(Constant.JAPAN_AUDIO_BASE_URL_20210623)
                    .append(BiaoriUrlUtil.getLevel(SharedDaoHleper.getNlevel())).append("/grammar/")
                    .append(mLessonid).append("/").append(mListGrammar.get(mPosition).getSourceid())
                    .append(mListGrammar.get(mPosition).getGrammarid())
                    .append(((ShiyiBean) mListGrammar.get(mPosition).getList().get(mPositionSentence)).getIdindex())
                    .append(".mp3");
            oriVideoPlayer.initialize(mContext, Uri.parse(stringBuffer.toString()));
            oriVideoPlayer.prepareAndPlay();
            // Once the sentence is ready, highlighting starts; the reset-on-completion listener set
            // in initIJKPlayer ends the playback.
            oriVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mEndtime = oriVideoPlayer.getDuration();
                    grammarDetailAdapter.notifySentencePlay(mPositionSentence, mEndtime);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    oriVideoPlayer.start();
                }
            });
        } else {
            if (oriVideoPlayer.isPausing()) {
                oriVideoPlayer.start();
                grammarDetailAdapter.pause(true);
            } else if (oriVideoPlayer.isPlaying()) {
                oriVideoPlayer.pause();
                grammarDetailAdapter.pause(false);
            }
        }
    }

    /**
     * Looks up the tapped sentence's idindex in the current item and passes the three ids to the
     * adapter, plus a key that joins them as text, for example "1231" for 12, 3 and 1.
     */
    public void requestEvaluate(int position) {
        idindex = ((ShiyiBean) mListGrammar.get(mPosition).getList().get(position)).getIdindex();
        grammarDetailAdapter.onEvaluatePermissionGranted(position, sourceid, grammarid, idindex, "" + sourceid + grammarid + idindex);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called by the dispatcher when a permission is refused but the system may still ask again.
     */
    public void requestEvaluateDenied() {
        ToastUtil.showToast(mContext, "申请权限失败,请打开录音和存储权限才能正常使用程序功能!");
    }

    /**
     * Called by the dispatcher when the system will no longer show the prompt, so the user is
     * pointed to settings.
     */
    void showInfo() {
        ToastUtil.showToast(mContext, "请到设置中打开录音和存储权限才能正常使用程序功能!");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so a pending play or evaluate request can continue once permission
        // is granted.
        GrammarDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Deletes the recording file at RECORD_PATH when the user leaves by pressing back.
        File file = new File(Constant.RECORD_PATH);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending polls are removed before the player is released, so no queued message reads a
        // released player.
        mHandler.removeCallbacksAndMessages(null);
        oriVideoPlayer.release();
    }
}
