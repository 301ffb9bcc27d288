/*
 * Lets the user hear a word and a sentence, record their own reading of each, send the recording
 * to a scoring service and replay it. A single integer, currentState, records which of six
 * controls is active: 1 word original, 2 word recording, 3 word replay, 4 sentence original, 5
 * sentence recording, 6 sentence replay. Each control uses currentState times ten as its Handler
 * message code for the 100 ms progress polling. Before a control takes over, the one that was
 * active is stopped through clearAllAudioSource and clearAllAnimation. Each scoring result is
 * saved through DaySentenceDao under the item's day, and onStart reloads the saved results to
 * redraw the result panels.
 */
package com.garderel.jplistensimple.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.play.Player;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.EvaluteRecordResponse;
import com.garderel.jplistensimple.entity.EverydaySentenceDayBean;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.manager.AudioManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.DaySentenceDao;
import com.garderel.jplistensimple.util.LogUtil;
import com.garderel.jplistensimple.util.ResultParse;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.RoundProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RuntimePermissions
public class SentenceAndWordEvaluatingActivity extends BaseActivity {


    /**
     * Remembers a refused recording permission between launches. The record key holds -1 after a
     * denial; while it is absent or 0, the explanation dialog is shown again before asking.
     */
    private SharedPreferences permissionSp;
    private String spName = "PERMISSION";
    /**
     * Only the two denial handlers write this key, and they always write -1, so any later tap
     * shows a toast instead of a dialog.
     */
    private String sp_key_record = "SP_KEY_RECORD";


    LinearLayout mSenEvalutingLayout;
    RoundProgressBar mSenPlay; //句子原声播放
    RoundProgressBar mSenRead; //句子‘我要读’
    ImageView mSenReadPlay;//句子 ‘我读的’ 播放音频
    RoundProgressBar mSenReadPlaying;
    RoundProgressBar mWordPlay;
    RoundProgressBar mWordRead;

    LinearLayout mWordEvalutingLayout;
    TextView mTxtSentenceCn;
    TextView mTxtWordCn;
    TextView txt_word;
    TextView evalute_word;
    TextView mTxtSentence;
    TextView mEvalutSentence;
    ImageView mWordReadPlay;
    RoundProgressBar mWordReadPlaying;

    TextView mSenReadResult;
    TextView mWordReadResult;

    /**
     * Both recordings of an item are saved in this folder under the audio root; initData creates
     * the folder if it is missing.
     */
    private String recordDir = Constant.AUDIO_FILE_PATH + "EverydaSentence/";

    /**
     * One player serves both the word and the sentence original. It is created on first use, reset
     * whenever another control takes over, and released in onDestroy.
     */
    private MediaPlayer mOriginalPlaying;  // 播放MP3资源的

    private AudioManager mAudioManager;  //录音的
    /**
     * Plays back the user's own recordings, for both the word and the sentence.
     */
    private Player recordPlayer;


    private boolean boolWordEvaluateCompele = false;
    private boolean boolSenEvaluateCompele = false;


    /**
     * The item passed in through the "listBean" intent extra. Its time, word, sentence and sound
     * name drive every file path, request and URL below.
     */
    private EverydaySentenceDayBean.SentenceAndWord listBean;  //model


    /**
     * Duration in milliseconds of whatever is playing, taken from either player when it is
     * prepared. It is the denominator for all progress arcs, and the replay cases stop 300 ms
     * before it.
     */
    private int mEndtime;  //当前播放音频的时长

    /**
     * 0 means idle; values 1 to 6 name the active control as listed above. The Handler message
     * code for a control is this value times 10.
     */
    private int currentState = 0;
    /**
     * Each path is fixed per item and per kind, so a new recording overwrites the file from the
     * previous one.
     */
    private String localSenRecordPath; //我录音得保存地址
    private String localWordRecordPath;
    /**
     * Toggle for the record buttons: false means the next tap starts recording, true means it
     * stops and uploads. clearAllAnimation always resets it to false.
     */
    private boolean boolRecord = false;

    public static final String suffix = ".mp4";
    private DaySentenceDao mDaySentenceDao;
    private String mTheDay = "20201111";

    private int mWordScore = -1;
    private int mSentenceScore = -1;


    /**
     * Binds the word row and the sentence row, each with an original button, a record button, a
     * replay button that is swapped for a progress ring while playing, and a result badge. Every
     * click goes to the matching handler method below.
     */
    private void initView() {
        txt_word = findViewById(R.id.txt_word);
        evalute_word = findViewById(R.id.evalute_word);
        mTxtWordCn = findViewById(R.id.txt_word_cn);
        mWordPlay = findViewById(R.id.word_play);
        mWordRead = findViewById(R.id.word_i_read);
        mWordReadPlay = findViewById(R.id.word_read_play);
        mWordReadPlaying = findViewById(R.id.word_read_playing);
        mWordReadResult = findViewById(R.id.word_read_result);

        mTxtSentence = findViewById(R.id.txt_sentence);
        mEvalutSentence = findViewById(R.id.evalute_sentence);
        mTxtSentenceCn = findViewById(R.id.txt_sentence_cn);
        mSenPlay = findViewById(R.id.sen_play);
        mSenRead = findViewById(R.id.sen_i_read);
        mSenReadPlay = findViewById(R.id.sen_read_play);
        mSenReadPlaying = findViewById(R.id.sen_read_playing);
        mSenReadResult = findViewById(R.id.sen_read_result);

        mWordEvalutingLayout = findViewById(R.id.word_evaluting_layout);
        mSenEvalutingLayout = findViewById(R.id.sen_evaluting_layout);


        // 原声 点击后播放MP3 开始
        mWordPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordPlayFunc();
            }
        });

        //句子原声 点击后播放MP3
        mSenPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                senPlayFunc();
            }
        });

        //单词 我读的 开始录音

        mWordRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordRecord();
            }
        });

        //句子 我读的 开始录音
        mSenRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                senRecord();
            }
        });

        //我读的一栏 左边带三角形的按钮 播放录音
        mWordReadPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordReadPlayFunc();
            }
        });

        //我读的一栏 左边带三角形的按钮 播放录音
        mSenReadPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                senReadPlayFunc();
            }
        });

        mWordReadPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWordReadPlayingFunc();
            }
        });
        mSenReadPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSenReadPlayingFunc();
            }
        });
    }

    /**
     * Drives every progress ring by polling: each case redraws, then reposts its own code 100 ms
     * later until the audio ends or clearAllAnimation removes the message.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes 11 and 41, sent when an original is paused, reach the default branch and do
            // nothing.
            switch (msg.what) {
                //单词原声
                case 10:
                    // When the player stops, either because it finished or because it was paused
                    // by a second tap, this branch resets everything to state 0. A pause therefore
                    // ends playback instead of holding its place.
                    if (mOriginalPlaying.isPlaying()) {
                        mSenPlay.setMax(360);
                        int current = mOriginalPlaying.getCurrentPosition();
                        // Maps the position onto a 360-step arc; 1500 ms into a 3000 ms clip gives
                        // 180.
                        int degree = computeProgress(current,mEndtime);
                        Log.d("computeProgress",degree+"_"+current+"_"+mEndtime);
                        mWordPlay.setProgress(degree);
                        mHandler.sendEmptyMessageDelayed(10, 100);
                    } else {
                        mHandler.removeMessages(0);
                        clearAllAnimation(currentState * 10);
                        clearAllAudioSource();
                        currentState = 0;
                    }
                    break;
                // While recording, the record button's ring follows the microphone level read from
                // AudioManager with the argument 7.
                case 20:
                    mWordRead.setProgress(mAudioManager.getVoiceLevel(7));
                    mHandler.sendEmptyMessageDelayed(20, 100);
                    break;
                case 30:  //单词 我读的播放
                    // The replay is treated as finished once it is within 300 ms of mEndtime. A
                    // position of exactly 0 also counts as finished, since it means the player was
                    // reset or never started.
                    if (recordPlayer.getCurrentPosition() < mEndtime - 300) {
                        if (recordPlayer.getCurrentPosition() == 0) {
                            clearAllAnimation(currentState * 10);
                            clearAllAudioSource();
                            currentState = 0;
                        } else {
                            mWordReadPlaying.setProgress(computeProgress(recordPlayer.getCurrentPosition(),mEndtime));
                            mHandler.sendEmptyMessageDelayed(currentState * 10, 100);
                        }
                    } else {
                        mHandler.removeMessages(0);
                        clearAllAnimation(currentState * 10);
                        clearAllAudioSource();
                        currentState = 0;
                    }
                    break;
                // Same polling as case 10, for the sentence original on mSenPlay.
                case 40:  //原声句子
                    if (mOriginalPlaying.isPlaying()) {
                        mSenPlay.setMax(360);
                        mSenPlay.setProgress(computeProgress(mOriginalPlaying.getCurrentPosition(),mEndtime));
                        mHandler.sendEmptyMessageDelayed(40, 100);
                    } else {
                        mHandler.removeMessages(0);
                        clearAllAnimation(currentState * 10);
                        clearAllAudioSource();
                        currentState = 0;
                    }
                    break;
                // Microphone level for the sentence recording, as in case 20.
                case 50:  //音频振幅
                    mSenRead.setProgress(mAudioManager.getVoiceLevel(7));
                    mHandler.sendEmptyMessageDelayed(50, 100);
                    break;
                case 60:  //句子 我读的播放
                    // Same end test as case 30, for the sentence replay ring.
                    if (recordPlayer.getCurrentPosition() < mEndtime - 300) {
                        if (recordPlayer.getCurrentPosition() == 0) {
                            clearAllAnimation(currentState * 10);
                            clearAllAudioSource();
                            currentState = 0;
                        } else {
                            mSenReadPlaying.setProgress(computeProgress(recordPlayer.getCurrentPosition(),mEndtime));
                            mHandler.sendEmptyMessageDelayed(currentState * 10, 100);
                        }
                    } else {
                        mHandler.removeMessages(0);
                        clearAllAnimation(currentState * 10);
                        clearAllAudioSource();
                        currentState = 0;
                    }
                    break;
                default:
                    break;
            }

        }

    };


    /**
     * The max is set to 360 here so the word ring matches the degree values from computeProgress.
     * initData then reads listBean at once, so starting the activity without the "listBean" extra
     * fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_and_word_evaluating);
        permissionSp = getSharedPreferences(spName, MODE_PRIVATE);   // 便于权限管理
        initView();
        mWordPlay.setMax(360);
        mDaySentenceDao = new DaySentenceDao(this);
        // A Serializable extra, so this activity gets its own deserialized copy of the item.
        listBean = (EverydaySentenceDayBean.SentenceAndWord) getIntent().getSerializableExtra("listBean");
        setBackListener();  //左上角返回键得监听
        mTitle.setText("口语评测");
        initData();
    }


    /**
     * Fills the texts, builds both recording paths from the item's time and shows a replay button
     * for any recording already on disk. For example, a time value T gives recordDir + "wordT.mp4"
     * and recordDir + "senT.mp4".
     */
    private void initData() {

        // The item's own time replaces the field's default before it is used as the storage key.
        mTheDay = listBean.getTime();

        txt_word.setText(listBean.getWord());
        mTxtWordCn.setText(listBean.getWord_cn());
        mTxtSentence.setText(listBean.getSentence());
        mTxtSentenceCn.setText(listBean.getSentence_cn());

        mAudioManager = AudioManager.getInstance(Constant.AUDIO_FILE_PATH);
        recordPlayer = new Player();

        // The recorder writes into this folder, so it has to exist first; mkdirs also creates any
        // missing parent folders.
        File dirFile = new File(recordDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        //录音保存得文件名
        localWordRecordPath = recordDir + "word" + listBean.getTime() + suffix;
        localSenRecordPath = recordDir + "sen" + listBean.getTime() + suffix;

        // A file left by an earlier visit makes its replay button visible even before any new
        // score arrives.
        File file = new File(localWordRecordPath);
        if (file.exists()) {
            mWordReadPlay.setVisibility(View.VISIBLE);
        }
        file = new File(localSenRecordPath);
        if (file.exists()) {
            mSenReadPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so results stored by DaySentenceDao are redrawn after returning to
        // this screen as well as on first launch.
        initCompeleted();

    }

    /**
     * Rebuilds each stored row into the same EvaluteDetail shape the server returns, so both paths
     * can share one UI update. Rows whose type is "word" go to the word panel; any other type goes
     * to the sentence panel.
     */
    private void initCompeleted() {
        List<DetailInfoBean.ItemListBean.DaySentence> mDaySentenceList = mDaySentenceDao.getEvalutedData(mTheDay);
        for (int i = 0; i < mDaySentenceList.size(); i++) {
            DetailInfoBean.ItemListBean.DaySentence daySentence = mDaySentenceList.get(i);
            EvaluteRecordResponse.EvaluteDetail evaluteDetail = new EvaluteRecordResponse.EvaluteDetail();
            evaluteDetail.sentence = daySentence.getSentence();
            evaluteDetail.URL = daySentence.getURL();
            // Integer.parseInt throws NumberFormatException if the stored count is not a plain
            // integer.
            evaluteDetail.word_count = Integer.parseInt(daySentence.getWord_count());
            evaluteDetail.total_score = daySentence.getTotal_score();

            Gson gson = new GsonBuilder().serializeNulls().create();
            // The word-level results are stored as a JSON array string and turned back into a list
            // here. The TypeToken keeps the element type that erasure would otherwise lose.
            List<EvaluteRecordResponse.WordResponse> wordResponses = gson.fromJson(daySentence.getWords(), new TypeToken<List<EvaluteRecordResponse.WordResponse>>() {
            }.getType());
            evaluteDetail.words = wordResponses;

            if ("word".equals(daySentence.getDStype())) {
                wordEvaluteChange(evaluteDetail);
            } else {
                senEvaluteChange(evaluteDetail);
            }
        }
    }


    /**
     * 单词 播放原声函数
     */
    void wordPlayFunc() {
        //原声  -> 点击后播放MP3
        if (currentState == 2 ||
                currentState == 3 ||
                currentState == 4 ||
                currentState == 5 ||
                currentState == 6) {
            //说明其他功能已经开始点击
            clearAllAudioSource();
            clearAllAnimation(currentState * 10);
        }
        currentState = 1;
        // The first six characters of the sound name become a folder in the URL, so a sound name
        // shorter than six characters throws StringIndexOutOfBoundsException. For example, a name
        // N gives base + "everydayJapanWord/" + N.substring(0, 6) + "/" + N.
        String url = Constant.EVERYDAY_SENTENCE_BASE_URL + "everydayJapanWord/" +
                listBean.getSound().substring(0, 6)
                + "/" + listBean.getSound();

        // Passes 10 as the polling code.
        initMediaPlay(url, currentState * 10);
    }

    /**
     * 句子 播放原声函数
     */
    void senPlayFunc() {
        // State 4 is left out of the list, so a second tap on this button reaches initMediaPlay
        // with the player still running, which pauses it.
        if (currentState == 1 ||
                currentState == 2 ||
                currentState == 3 ||
                currentState == 5 ||
                currentState == 6) {
            clearAllAudioSource();
            clearAllAnimation(currentState * 10);
        }
        // The sentence audio uses the same sound name as the word but a different folder.
        currentState = 4;

        String url = Constant.EVERYDAY_SENTENCE_BASE_URL + "everydayJapanSentence/" +
                listBean.getSound().substring(0, 6)
                + "/" + listBean.getSound();
        initMediaPlay(url, currentState * 10);
    }

    /**
     * 播放原声的初始化函数
     */
    private void initMediaPlay(String path, int what) {
        // The player is created lazily and then reused. The prepared listener below is replaced on
        // every call, so it always carries the current message code.
        if (mOriginalPlaying == null) {
            mOriginalPlaying = new MediaPlayer();
            mOriginalPlaying.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        }
        // prepareAsync calls this later on the main thread.
        mOriginalPlaying.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // mEndtime is only valid after preparation, which is why the polling begins here
                // and not in the caller.
                mEndtime = mOriginalPlaying.getDuration();
                if (currentState == 1) {
                    mWordPlay.setBackgroundResource(R.drawable.sen_stop);
                } else {
                    mSenPlay.setBackgroundResource(R.drawable.sen_stop);
                }
                if (!mp.isPlaying()) {
                    mOriginalPlaying.start();
                }
                // Starts the polling loop for the active control; for example, 40 for the sentence
                // original.
                mHandler.sendEmptyMessage(what);
            }
        });


        // A second tap on the same original while it plays lands here. The earlier clear path
        // reset the player for any other control, so isPlaying is false for them.
        if (mOriginalPlaying.isPlaying()) {
            mOriginalPlaying.pause();
            if (currentState == 1) {
                mWordPlay.setBackgroundResource(R.drawable.sen_play);
            } else {
                mSenPlay.setBackgroundResource(R.drawable.sen_play);
            }
            // Sends the code plus one, which the Handler ignores; the running 10 or 40 loop is
            // what notices the pause and resets the state.
            mHandler.sendEmptyMessage(what + 1);
        } else {
            //重置播放
            mOriginalPlaying.reset();
            // Always restarts from the beginning with a fresh data source. setDataSource on a URL
            // streams the file, and the IOException is only logged, so a failure leaves the button
            // unchanged.
            try {
                mOriginalPlaying.setDataSource(path);
                mOriginalPlaying.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 点击了单词的我读的产生录音的函数
     */
    void wordRecord() {
        // State 2 is missing from the list on purpose: a second tap while recording must keep
        // boolRecord true so recordCoreFunc takes its stop-and-upload branch.
        if (currentState == 1 ||
                currentState == 3 ||
                currentState == 4 ||
                currentState == 5 ||
                currentState == 6) {
            //说明其他功能已经开始点击
            clearAllAudioSource();
            clearAllAnimation(currentState * 10);
        }
        // Must be set before the permission paths run, because recordCoreFunc and the dialogs read
        // currentState * 10 and the state to choose the word button.
        currentState = 2;
        // From API 30 only RECORD_AUDIO is checked and requested; below that,
        // WRITE_EXTERNAL_STORAGE is required as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  //如果版本大于等于30
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                //有录音权限
                requestAudioPlayFor11(localWordRecordPath, currentState * 10);
            } else { //没有录音权限
                // The dialog appears only until a denial has been stored. After that the system
                // request is no longer started from here and a toast is shown instead.
                if (!permissionSp.contains(sp_key_record) || permissionSp.getInt(sp_key_record, 0) == 0) {
                    new AlertDialog.Builder(SentenceAndWordEvaluatingActivity.this)
                            .setTitle("提示")
                            .setMessage("录音权限:评测功能需要使用录音权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //开始申请授权
                                    SentenceAndWordEvaluatingActivityPermissionsDispatcher.requestAudioPlayFor11WithPermissionCheck(
                                            SentenceAndWordEvaluatingActivity.this, localWordRecordPath, currentState * 10);
                                }
                            }).show();
                } else {
                    Toast.makeText(MyApplication.getInstance(), "录音权限被拒绝，请在权限管理中打开", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                //录音核心函数
                recordCoreFunc(localWordRecordPath, currentState * 10);
            } else {
                if (!permissionSp.contains(sp_key_record) || permissionSp.getInt(sp_key_record, 0) == 0) {
                    new AlertDialog.Builder(SentenceAndWordEvaluatingActivity.this)
                            .setTitle("提示")
                            .setMessage("录音权限:评测功能需要使用录音权限\n读写权限:存储录音文件")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //开始申请授权
                                    SentenceAndWordEvaluatingActivityPermissionsDispatcher.
                                            requestAudioPlayWithPermissionCheck(SentenceAndWordEvaluatingActivity.this,
                                                    localWordRecordPath, currentState * 10);
                                }
                            }).show();
                } else {
                    Toast.makeText(MyApplication.getInstance(), "录音权限被拒绝，请在权限管理中打开", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    /**
     * 点击了句子的我读的产生录音的函数
     */
    void senRecord() {
        // State 5 is left out for the same toggle reason as state 2 in wordRecord.
        if (currentState == 1 ||
                currentState == 2 ||
                currentState == 3 ||
                currentState == 4 ||
                currentState == 6) {
            clearAllAudioSource();
            clearAllAnimation(currentState * 10);
        }
        // Values from 1 to 6 other than 5 were cleared above.
        currentState = 5;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  //如果版本大于等于30
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                //有录音权限
                requestAudioPlayFor11(localSenRecordPath, currentState * 10);
            } else { //没有录音权限
                if (!permissionSp.contains(sp_key_record) || permissionSp.getInt(sp_key_record, 0) == 0) {
                    new AlertDialog.Builder(SentenceAndWordEvaluatingActivity.this)
                            .setTitle("提示")
                            .setMessage("录音权限:评测功能需要使用录音权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //开始申请授权
                                    SentenceAndWordEvaluatingActivityPermissionsDispatcher.requestAudioPlayFor11WithPermissionCheck(
                                            SentenceAndWordEvaluatingActivity.this, localSenRecordPath, currentState * 10);
                                }
                            }).show();
                } else {
                    Toast.makeText(MyApplication.getInstance(), "录音权限被拒绝，请在权限管理中打开", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // With both permissions already granted, this still goes through the dispatcher. The
            // dispatcher calls requestAudioPlay straight away, so the result matches the direct
            // call in wordRecord.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                //权限的准备工作完成,可以进行一些核心操作了
                SentenceAndWordEvaluatingActivityPermissionsDispatcher.requestAudioPlayWithPermissionCheck(SentenceAndWordEvaluatingActivity.this,
                        localSenRecordPath, currentState * 10);
            } else {
                //有些权限没有申请,需要在这里进行申请
                if (!permissionSp.contains(sp_key_record) || permissionSp.getInt(sp_key_record, 0) == 0) {
                    new AlertDialog.Builder(SentenceAndWordEvaluatingActivity.this)
                            .setTitle("提示")
                            .setMessage("录音权限:评测功能需要使用录音权限\n读写权限:存储录音文件")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //开始申请授权
                                    SentenceAndWordEvaluatingActivityPermissionsDispatcher.
                                            requestAudioPlayWithPermissionCheck(SentenceAndWordEvaluatingActivity.this,
                                                    localSenRecordPath, currentState * 10);
                                }
                            }).show();
                } else {
                    Toast.makeText(MyApplication.getInstance(), "录音权限被拒绝，请在权限管理中打开", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //录音的核心函数
    private void recordCoreFunc(String recordPath, int what) {
        // The first tap starts the recorder and the level polling; the next tap stops it and sends
        // the file to scoring.
        if (!boolRecord) {
            boolRecord = true;
            // AudioManager is the app's own recorder class, created in initData with the audio
            // root folder.
            mAudioManager.prepareAudio(recordPath);
            if (currentState == 2) {
                mWordRead.setBackgroundResource(R.drawable.sen_i_stop);
            } else if (currentState == 5) {
                mSenRead.setBackgroundResource(R.drawable.sen_i_stop);
            }
            // The first level reading is delayed 200 ms so the recorder has started before it is
            // sampled.
            mHandler.sendEmptyMessageDelayed(what, 200);
        } else {
            //本次录音结束
            clearAllAudioSource();
            // This clear releases the recorder and resets boolRecord. Because it runs before the
            // upload, the next tap starts a new recording.
            clearAllAnimation(currentState * 10);
            // paraId 1 marks a word and 2 a sentence; the same value is sent as IdIndex and picks
            // the result panel in the callback.
            if (currentState == 2) {
                evalutaRecord(recordPath, 1, listBean.getWord());
            } else if (currentState == 5) {
                evalutaRecord(recordPath, 2, listBean.getSentence());
            }
        }
    }


    /**
     * Builds a multipart request from text fields and the recording file and posts it
     * asynchronously with Retrofit. The callback runs on the main thread, which is where the views
     * are updated.
     */
    public void evalutaRecord(String recordPath, int paraId, String evalutTextSrcById) {

        File file = new File(recordPath);  //录音文件
        String evaluatetextSrc = null;

        // Every field is a text/plain part. The file part's map key carries the filename so that
        // its Content-Disposition header names the uploaded file.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("userId", toRequestBody(AccountManager.newInstance().getUserId() + ""));  //用户ID
        params.put("IdIndex", toRequestBody(paraId + ""));
        // paraId is always sent as "1"; the word/sentence choice travels in IdIndex.
        params.put("paraId", toRequestBody("1"));
        // The item's time also identifies the text on the server side.
        params.put("newsId", toRequestBody(listBean.getTime()));
        params.put("type", toRequestBody("japan"));

        //把文件转换成RequestBody对象
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        //键名中带上文件名
        params.put("file\";filename=\"" + file.getName(), requestFile);

        try {
            evaluatetextSrc = URLEncoder.encode(evalutTextSrcById, "UTF-8");   //编码成为UTF-8
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // URLEncoder turns spaces into "+", and this turns them into "%20". UTF-8 always exists on
        // the Java platform, so the catch above is never reached and the value is never null here.
        evaluatetextSrc = evaluatetextSrc.replaceAll("\\+", "%20");   //转换URL格式
        params.put("sentence", toRequestBody(evaluatetextSrc));    //评测文本


        // Constant.EVALUTE_RECORD is the endpoint path passed to the service method.
        HttpRetrofitManager.getInstance().getRetrofitService().uploadSingleFile(Constant.EVALUTE_RECORD, params)
                .enqueue(new Callback<EvaluteRecordResponse>() {
                    @Override
                    public void onResponse(Call<EvaluteRecordResponse> call, Response<EvaluteRecordResponse> response) {
                        // Any response without a body, or with a result other than 1, including
                        // HTTP errors, is treated as a failed evaluation and nothing is stored.
                        if (response.body() == null || response.body().result != 1) {
                            ToastUtil.showToast(SentenceAndWordEvaluatingActivity.this, "评测失败，请稍后再试");
                            return;
                        }
                        // The result is stored before the UI is updated, so initCompeleted can
                        // redraw the same panel on the next onStart.
                        EvaluteRecordResponse.EvaluteDetail evaluteDetail = response.body().data;
                        // paraId tells which recording this result is for, whatever control the
                        // user has moved to since.
                        if (paraId == 1) {
                            boolWordEvaluateCompele = true;
                            mDaySentenceDao.inserOrUpdateDaySentenceEvaluate(mTheDay, "word", evaluteDetail);
                            wordEvaluteChange(evaluteDetail);
                        } else if (paraId == 2) {
                            boolSenEvaluateCompele = true;
                            mDaySentenceDao.inserOrUpdateDaySentenceEvaluate(mTheDay, "sen", evaluteDetail);
                            senEvaluteChange(evaluteDetail);
                        }
                        ToastUtil.showToast(SentenceAndWordEvaluatingActivity.this, "评测成功");
                    }

                    @Override
                    public void onFailure(Call<EvaluteRecordResponse> call, Throwable t) {
                        ToastUtil.showToast(SentenceAndWordEvaluatingActivity.this, "评测失败，请稍后再试");
                    }
                });

    }

    /**
     * Shows the word result panel. The badge gets total_score scaled by 20. The top line colours
     * the reference word using mode 0 of ResultParse with the item's word, and the second line
     * uses mode 1 with no reference text.
     */
    private void wordEvaluteChange(EvaluteRecordResponse.EvaluteDetail evaluteDetail) {
        //Show playback button and result layout
        mWordReadPlay.setVisibility(View.VISIBLE);
        mWordEvalutingLayout.setVisibility(View.VISIBLE);
        //Show text result
        long realScore = Math.round((Double.valueOf(evaluteDetail.total_score) * 20));
        // For example, a total_score of 3.46 becomes 69.2 and is shown as 69, and 5 becomes 100.
        mWordReadResult.setText(realScore + "");
        mWordReadResult.setBackgroundResource(R.drawable.right_ring);
        txt_word.setText(Html.fromHtml(ResultParse.getVariantTextColorFromHtml(
                evaluteDetail.words, 0, listBean.getWord())));
        evalute_word.setText(Html.fromHtml(ResultParse.getVariantTextColorFromHtml(
                evaluteDetail.words, 1, null)));
    }

    /**
     * Same update as wordEvaluteChange, for the sentence row, and it also logs the result as JSON.
     */
    private void senEvaluteChange(EvaluteRecordResponse.EvaluteDetail evaluteDetail) {
        LogUtil.d(new Gson().toJson(evaluteDetail));
        mSenReadPlay.setVisibility(View.VISIBLE);
        mSenEvalutingLayout.setVisibility(View.VISIBLE);
        //Show text result
        long realScore = Math.round((Double.valueOf(evaluteDetail.total_score) * 20));
        // Uses the same times-20 rounding as the word badge.
        mSenReadResult.setText(realScore + "");
        mSenReadResult.setBackgroundResource(R.drawable.right_ring);

        String highLighText = ResultParse.getVariantTextColorFromHtml(
                evaluteDetail.words, 0, listBean.getSentence());
        mTxtSentence.setText(Html.fromHtml(highLighText));
        mEvalutSentence.setText(Html.fromHtml(ResultParse.getVariantTextColorFromHtml(
                evaluteDetail.words, 1, null)));
    }

    /**
     * Wraps each plain form value as a text/plain part for the multipart map.
     */
    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Replays the user's word recording. Unlike the originals, this button has no toggle: stopping
     * is done through the progress ring that replaces it.
     */
    void wordReadPlayFunc() {
        if (currentState == 1 ||
                currentState == 2 ||
                currentState == 4 ||
                currentState == 5 ||
                currentState == 6) {
            clearAllAudioSource();
            clearAllAnimation(currentState * 10);
        }
        // If the player is still busy, the tap is ignored and currentState is left unchanged.
        if (recordPlayer.isIdle()) {  //如果播放器没有被使用
            currentState = 3;
            // The replay icon is swapped for the progress ring that case 30 advances.
            mWordReadPlay.setVisibility(View.GONE);
            mWordReadPlaying.setVisibility(View.VISIBLE);
            recordPlayer.initialize(this, Uri.parse(localWordRecordPath));
            recordPlayer.prepareAndPlay();
            recordPlayer.start();
            // mEndtime is set here, and polling starts 300 ms later with code 30.
            recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mEndtime = recordPlayer.getDuration();
                    mHandler.sendEmptyMessageDelayed(currentState * 10, 300);
                }
            });
            //录音播放结束后清理音频和动画
            recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Resets the players and the buttons but not currentState, which the polling case
                // sets back to 0.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    clearAllAudioSource();
                    clearAllAnimation(currentState * 10);
                }
            });
        }
    }

    /**
     * Same as wordReadPlayFunc for the sentence recording, using state 6 and code 60.
     */
    void senReadPlayFunc() {
        if (currentState == 1 ||
                currentState == 2 ||
                currentState == 3 ||
                currentState == 4 ||
                currentState == 5) {
            clearAllAudioSource();
            clearAllAnimation(currentState * 10);
        }
        // Only starts when the shared replay player reports idle.
        if (recordPlayer.isIdle()) {  //如果播放器没有被使用
            currentState = 6;
            mSenReadPlay.setVisibility(View.GONE);
            mSenReadPlaying.setVisibility(View.VISIBLE);
            recordPlayer.initialize(this, Uri.parse(localSenRecordPath));
            recordPlayer.prepareAndPlay();
            recordPlayer.start();
            recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mEndtime = recordPlayer.getDuration();
                    mHandler.sendEmptyMessageDelayed(currentState * 10, 300);
                }
            });
            //录音播放结束后清理音频和动画
            recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    clearAllAudioSource();
                    clearAllAnimation(currentState * 10);
                }
            });
        }
    }

    /**
     * Tapping the ring pauses the replay; tapping again while paused resets the player and sets
     * the ring's icon to stop.
     */
    void onWordReadPlayingFunc() {
        // After the reset, the position reads 0 on the next code 30 poll, and that case tears
        // everything down.
        if (recordPlayer.isPausing()) {
            recordPlayer.reset();
            mWordReadPlaying.setBackgroundResource(R.drawable.sen_stop);
        } else {
            recordPlayer.pause();
            mWordReadPlaying.setBackgroundResource(R.drawable.sen_play);
        }

    }

    /**
     * Same pause/reset toggle for the sentence replay ring.
     */
    void onSenReadPlayingFunc() {
        if (recordPlayer.isPausing()) {
            recordPlayer.reset();
            mSenReadPlaying.setBackgroundResource(R.drawable.sen_stop);
        } else {
            recordPlayer.pause();
            mSenReadPlaying.setBackgroundResource(R.drawable.sen_play);
        }

    }

    /**
     * 清除音频源
     */
    private void clearAllAudioSource() {
        // The original player may not exist yet if no original has been played, hence the null
        // check. The recorder and the replay player are created in initData and are always
        // present.
        if (mOriginalPlaying != null) {
            mOriginalPlaying.reset();
        }
        // Releasing here is what ends an active recording before it is uploaded.
        mAudioManager.release();
        recordPlayer.reset();
    }


    /**
     * 源文件点击暂停则去除所有动画
     */
    private void clearAllAnimation(int what) {
        // Removes the polling code and the two codes after it. The pause code (what + 1) is
        // covered too, though the loop itself stops only through this removal.
        mHandler.removeMessages(what);
        mHandler.removeMessages(what + 1);
        mHandler.removeMessages(what + 2);
        mSenPlay.setBackgroundResource(R.drawable.sen_play);
        mSenPlay.setProgress(0);
        mWordPlay.setBackgroundResource(R.drawable.sen_play);
        mWordPlay.setProgress(0);
        // Every button goes back to its idle look, whichever control was active.
        boolRecord = false;
        mSenRead.setProgress(0);
        mSenRead.setBackgroundResource(R.drawable.sen_i_read);
        mWordRead.setProgress(0);
        mWordRead.setBackgroundResource(R.drawable.sen_i_read);

        // A replay button is shown for each recording on disk, and its ring is hidden and zeroed,
        // so a recording just made becomes playable once recording stops.
        File wordFile = new File(localWordRecordPath);
        if (wordFile.exists()) {
            mWordReadPlay.setVisibility(View.VISIBLE);
            mWordReadPlaying.setProgress(0);
            mWordReadPlaying.setVisibility(View.GONE);
        }
        File senFile = new File(localSenRecordPath);
        if (senFile.exists()) {
            mSenReadPlay.setVisibility(View.VISIBLE);
            mSenReadPlaying.setProgress(0);
            mSenReadPlaying.setVisibility(View.GONE);
        }

    }


    //android11及之后逻辑处理
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void requestAudioPlayFor11(String path, int what) {
        //录音核心函数
        recordCoreFunc(path, what);
    }

    /**
     * Called when the user refuses the API 30+ request; storing -1 stops the explanation dialog
     * from coming back.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public void requestEvaluateFor11Denied() {
        ToastUtil.showToast(this, "申请权限失败,请打开录音权限才能正常使用程序功能!");
        // apply writes in the background, which is enough because the flag is only read on later
        // taps.
        SharedPreferences.Editor editor = permissionSp.edit();
        editor.putInt(sp_key_record, -1);
        editor.apply();
    }

    /**
     * Used below API 30, where both recording and storage access are required before recording.
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestAudioPlay(String path, int what) {
        //录音核心函数
        recordCoreFunc(path, what);
    }

    /**
     * Stores the same -1 flag as the API 30+ denial handler.
     */
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestEvaluateDenied() {
        ToastUtil.showToast(this, "申请权限失败,请打开录音和存储权限才能正常使用程序功能!");
        SharedPreferences.Editor editor = permissionSp.edit();
        editor.putInt(sp_key_record, -1);
        editor.apply();
    }

    /**
     * Shows a toast asking the user to turn on recording and storage permissions in settings.
     */
    void showInfo() {
        ToastUtil.showToast(this, "请到设置中打开录音和存储权限才能正常使用程序功能!");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        SentenceAndWordEvaluatingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Stops all audio and drops pending polls so no Handler message touches the views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAllAudioSource();
        // Passing null removes every message and callback this Handler has queued.
        mHandler.removeCallbacksAndMessages(null);
        // The original player holds native resources, so it is released, not only reset.
        if (mOriginalPlaying != null) {
            mOriginalPlaying.release();
        }
    }


    /**
     * Returns degrees out of 360. A zero duration gives Integer.MAX_VALUE for a positive position
     * and 0 for position 0, because the division is done in double and then cast to int.
     */
    private int computeProgress(int num1, int num2) {
        return (int) (num1 * 360.0 / num2);
    }

}
