/*
 * Builds a word list, either handed over through shared preferences or read page by page from
 * WordDao for the current level, and shows the word at position, which the previous and next
 * buttons move. Playing fetches the word's sound from the word audio URL through Player.
 * Collecting sends the change to the server and, on success, writes it to WordDao and posts it on
 * EventBus. Recording goes through a permission check and records with AudioManager to a file
 * named after the word's id. A second tap uploads it with EvaluteUploader, and the score and
 * colored word appear only if that word is still shown.
 */
package com.garderel.jplistensimple.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.EvaluteRecordResponse;
import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.entity.eventbus.UpdateCollectEventbus;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.manager.AudioManager;
import com.garderel.jplistensimple.mvp.model.WordAllListModel;
import com.garderel.jplistensimple.mvp.view.WordAllListContract;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.EvaluteUploader;
import com.garderel.jplistensimple.util.LevelHelper;
import com.garderel.jplistensimple.util.ResultParse;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.play.Player;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One word of a list: its reading and meaning, the previous and next words, its sound, collecting
 * it, and scoring the user's reading of it. The list is the one the word list handed over in
 * "DATA_TRANSMISSION"/"WORD_LIST", or else all the words of the current level.
 */
public class WordDetailActivity extends BaseActivity {
    private final List<Word> words = new ArrayList<>();
    private final Player player = new Player();
    private final CompositeDisposable requests = new CompositeDisposable();
    private WordDao wordDao;
    private AudioManager audioManager;
    /**
     * Index of the shown word, kept within 0..size-1 by onCreate and move().
     */
    private int position;
    /**
     * True from a granted start of recording until stopRecording(); record() uses it to choose
     * between starting and finishing.
     */
    private boolean recording;
    private TextView tvWord;
    private TextView tvScore;
    private Button btnCollect;
    private Button btnRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail);
        setBackListener();
        wordDao = new WordDao(this);
        audioManager = AudioManager.getInstance(Constant.AUDIO_FILE_PATH);
        loadWords();
        // Clamps the extra into the list: with 10 words, 15 becomes 9 and -3 becomes 0. An empty
        // list gives min -1, then 0, and show() returns before reading any word.
        position = Math.max(0, Math.min(getIntent().getIntExtra("WordDetailActivity_POSITION", 0), words.size() - 1));
        tvWord = findViewById(R.id.tv_word);
        tvScore = findViewById(R.id.tv_score);
        btnCollect = findViewById(R.id.btn_collect);
        btnRecord = findViewById(R.id.btn_record);
        findViewById(R.id.btn_prev).setOnClickListener(v -> move(-1));
        findViewById(R.id.btn_next).setOnClickListener(v -> move(1));
        findViewById(R.id.btn_play).setOnClickListener(v -> play());
        btnCollect.setOnClickListener(v -> collect());
        btnRecord.setOnClickListener(v -> record());
        show();
    }

    private void loadWords() {
        SharedPreferences sp = getSharedPreferences("DATA_TRANSMISSION", MODE_PRIVATE);
        String handed = sp.getString("WORD_LIST", null);
        if (handed != null) {
            // The handed list is removed as soon as it is read, so a later open with no hand-over
            // falls back to the level's words instead of reusing an old list.
            sp.edit().remove("WORD_LIST").apply();
            words.addAll(new Gson().<List<Word>>fromJson(handed, new TypeToken<List<Word>>() {
            }.getType()));
            return;
        }
        int level = SharedDaoHleper.getNlevel(0);
        LevelHelper.initLevelHelperOneLevel(level);
        // Pages run from 1 up to the level's gateway count, and each page's words are appended in
        // turn.
        for (int page = 1; page <= LevelHelper.getGatewayCount()[level]; page++) words.addAll(wordDao.getWord(page));
    }

    private Word word() {
        return words.get(position);
    }

    private void show() {
        if (words.isEmpty()) return;
        // The title shows the 1-based position over the total: the third of 20 words reads "3/20".
        mTitle.setText((position + 1) + "/" + words.size());
        tvWord.setText(word().getWord());
        ((TextView) findViewById(R.id.tv_pron)).setText(word().getPron());
        ((TextView) findViewById(R.id.tv_def)).setText(word().getDef());
        btnCollect.setText(word().isCollect() ? R.string.word_uncollect : R.string.word_collect);
        // The score of a previous word is cleared whenever another word is shown.
        tvScore.setText("");
    }

    private void move(int step) {
        int to = position + step;
        if (to < 0 || to >= words.size()) {
            ToastUtil.showToast(this, step < 0 ? "已经是第一个单词" : "已经是最后一个单词");
            return;
        }
        // Moving ends any running recording without scoring it and stops the sound, because
        // recordPath() and the scoring follow the word at position, which is about to change.
        stopRecording();
        player.reset();
        position = to;
        show();
    }

    private void play() {
        // The player is set up again on each tap, with this word's sound name appended to the word
        // audio URL.
        player.initialize(this, Uri.parse(Constant.WORD_AUDIO_URL + word().getSound()));
        player.prepareAndPlay();
    }

    private void collect() {
        if (!AccountManager.newInstance().isLogin()) {
            EventBus.getDefault().post(new LoginEventbus());
            return;
        }
        Word word = word();
        // The request asks for the opposite of the current state: "insert" to collect, "del" to
        // remove.
        boolean collect = !word.isCollect();
        requests.add(new WordAllListModel().updateWordCollect(AccountManager.newInstance().getUserId() + "",
                word.getId() + "", collect ? "insert" : "del", "274", new WordAllListContract.CollectCallback() {
                    @Override
                    public void success(GeneralResponce<Object> response) {
                        // Only a result of "1" counts. Any other result, like a transport error,
                        // leaves the local state unchanged.
                        if (!"1".equals(response.getResult())) {
                            ToastUtil.showToast(WordDetailActivity.this, "操作失败");
                            return;
                        }
                        // The database, the word in memory and other screens (through
                        // UpdateCollectEventbus) are updated only after the server agreed; show()
                        // then flips the button label.
                        wordDao.collect(word.getId(), collect);
                        word.setCollect(collect);
                        EventBus.getDefault().post(new UpdateCollectEventbus(word));
                        show();
                    }

                    @Override
                    public void error(Exception e) {
                        ToastUtil.showToast(WordDetailActivity.this, "操作失败");
                    }
                }));
    }

    /** Starts the recording, or ends it and sends it for scoring. */
    private void record() {
        if (recording) {
            stopRecording();
            evaluate();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WordDetailActivityPermissionsDispatcher.requestEvaluateFor11WithPermissionCheck(this);
        } else {
            WordDetailActivityPermissionsDispatcher.requestEvaluateWithPermissionCheck(this);
        }
    }

    String recordPath() {
        // One file per word id: id 42 records to word_42.mp4 under the audio folder, and a new
        // recording of the same word uses the same path.
        return Constant.AUDIO_FILE_PATH + "word_" + word().getId() + ".mp4";
    }

    void requestEvaluate() {
        // The flag is set before recording starts, so the next tap on the record button ends it.
        recording = true;
        audioManager.prepareAudio(recordPath());
        btnRecord.setText(R.string.word_record_stop);
    }

    void requestEvaluateFor11() {
        requestEvaluate();
    }

    void showInfo() {
        ToastUtil.showToast(this, "录音权限被拒绝，请在权限管理中打开");
    }

    void requestEvaluateDenied() {
        ToastUtil.showToast(this, "没有录音权限，无法评测");
    }

    void requestEvaluateFor11Denied() {
        requestEvaluateDenied();
    }

    private void stopRecording() {
        if (!recording) return;
        recording = false;
        audioManager.release();
        btnRecord.setText(R.string.word_record);
    }

    private void evaluate() {
        // The word is captured now because the response may arrive after the user has moved on.
        Word word = word();
        EvaluteUploader.upload(recordPath(), "1", "1", String.valueOf(word.getId()), word.getWord(), new Callback<EvaluteRecordResponse>() {
            @Override
            public void onResponse(Call<EvaluteRecordResponse> call, Response<EvaluteRecordResponse> response) {
                if (response.body() == null || response.body().result != 1) {
                    ToastUtil.showToast(WordDetailActivity.this, "评测失败，请稍后再试");
                    return;
                }
                EvaluteRecordResponse.EvaluteDetail detail = response.body().data;
                double score = Double.parseDouble(detail.total_score);
                // A raw score below 3 (under 60 as shown) marks the word as an error in WordDao,
                // whichever word is on screen by then.
                wordDao.setError(word.getId(), score < 3);
                // Compared by reference: the score and colored word are shown only if the same
                // word object is still at position, so a late answer never lands on another word.
                if (word == word()) {
                    // The raw total is multiplied by 20 and rounded: 4.23 becomes 85.
                    tvScore.setText(Math.round(score * 20) + "");
                    tvWord.setText(Html.fromHtml(ResultParse.getVariantTextColorFromHtml(detail.words, 0, word.getWord())));
                }
            }

            @Override
            public void onFailure(Call<EvaluteRecordResponse> call, Throwable t) {
                ToastUtil.showToast(WordDetailActivity.this, "评测失败，请稍后再试");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to the permission dispatcher that issued the request.
        WordDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a recording that is still running, stops the sound and disposes pending collect
        // requests.
        stopRecording();
        player.reset();
        requests.clear();
    }
}
