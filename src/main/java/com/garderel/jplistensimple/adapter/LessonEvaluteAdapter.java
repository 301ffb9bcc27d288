/*
 * Lists lesson sentences; each row has a record/stop button, a button to hear the user's own take,
 * and a share button. A record tap goes to the screen's RecordCallback for permission, and the
 * screen then calls Holder.record(). That starts the shared AudioManager writing to the sentence's
 * file and stores the row index in recording. A second tap on the same row stops it and uploads
 * the file through EvaluteUploader. On success the score and remote URL are written to the bean
 * and to LessonSenDao, the row is refreshed, and the listener is told. Only one row records at a
 * time, and all rows share one Player.
 */
package com.garderel.jplistensimple.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.EvaluteRecordResponse;
import com.garderel.jplistensimple.entity.LessonDetailBean;
import com.garderel.jplistensimple.entity.ShareInfo;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.manager.AudioManager;
import com.garderel.jplistensimple.sqlite.dao.LessonSenDao;
import com.garderel.jplistensimple.util.EvaluteUploader;
import com.garderel.jplistensimple.util.ResultParse;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.ShareDialog;
import com.zaldenix.play.Player;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sentences of a lesson to read: record one (after the screen has the recording permission),
 * have it scored, hear it back, and share the score. Scores are kept on the sentences and in the
 * lesson database.
 */
public class LessonEvaluteAdapter extends RecyclerView.Adapter<LessonEvaluteAdapter.Holder> {
    private final Activity activity;
    /**
     * All rows share one player, so stopAudio() or a new playback ends whatever was playing
     * before.
     */
    private final Player player = new Player();
    private List<LessonDetailBean> sentences;
    private RecordCallback callback;
    private ShareReporter shareReporter;
    private OnEvaluatedListener evaluatedListener;
    /**
     * Adapter position of the row being recorded, or -1 when none is. It sets the button label and
     * decides whether stopAudio() releases the recorder.
     */
    private int recording = -1;

    /** Asks the screen for the recording permission; it calls holder.record() once it has it. */
    public interface RecordCallback {
        void requestRecord(Holder holder);
    }

    public interface ShareReporter {
        void report(int userId, int voaId, int type);
    }

    public interface OnEvaluatedListener {
        void onEvaluated();
    }

    public LessonEvaluteAdapter(Activity activity, List<LessonDetailBean> sentences) {
        this.activity = activity;
        this.sentences = sentences;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void setShareReporter(ShareReporter shareReporter) {
        this.shareReporter = shareReporter;
    }

    public void setEvaluatedListener(OnEvaluatedListener evaluatedListener) {
        this.evaluatedListener = evaluatedListener;
    }

    /**
     * Audio is stopped first so that a recording index from the old list does not carry over to
     * the new one. The RecyclerView is not notified here.
     */
    public void setSearchBeanList(List<LessonDetailBean> sentences) {
        stopAudio();
        this.sentences = sentences;
    }

    /** Stops any playback and recording. */
    public void stopAudio() {
        player.reset();
        // The recorder is released only when a recording was started; the index is reset to -1
        // either way.
        if (recording != -1) AudioManager.getInstance(Constant.AUDIO_FILE_PATH).release();
        recording = -1;
    }

    static String recordPath(LessonDetailBean s) {
        // Example: a sentence with sourceid "12" and idindex "3" maps to LESSON_RECORD_PATH +
        // "12/3.mp4". Recording, playback and upload all use this path.
        return Constant.LESSON_RECORD_PATH + s.getSourceid() + "/" + s.getIdindex() + ".mp4";
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_evalute, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LessonDetailBean s = sentences.get(position);
        holder.sentence.setText(s.getSentence());
        holder.sentenceCn.setText(s.getSentenceCn());
        // The shown score is the stored score times 20, rounded. For example, 4.37 becomes
        // Math.round(87.4) = 87; an unrecorded sentence shows an empty string.
        holder.score.setText(s.getIsRecord() == 1 ? String.valueOf(Math.round(s.getScore() * 20)) : "");
        holder.recordButton.setText(position == recording ? R.string.word_record_stop : R.string.word_record);
        // The play button needs both the recorded flag and the local file. A score loaded from the
        // database whose file is gone hides play but keeps share, which uses the remote path.
        boolean recorded = s.getIsRecord() == 1 && new File(recordPath(s)).exists();
        holder.playMine.setVisibility(recorded ? View.VISIBLE : View.GONE);
        holder.share.setVisibility(s.getIsRecord() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return sentences == null ? 0 : sentences.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        final TextView sentence;
        final TextView sentenceCn;
        final TextView score;
        final Button recordButton;
        final View playMine;
        final View share;

        Holder(View item) {
            super(item);
            sentence = item.findViewById(R.id.tv_sentence);
            sentenceCn = item.findViewById(R.id.tv_sentence_cn);
            score = item.findViewById(R.id.tv_sentence_score);
            recordButton = item.findViewById(R.id.btn_sentence_record);
            playMine = item.findViewById(R.id.btn_play_mine);
            share = item.findViewById(R.id.btn_sentence_share);
            recordButton.setOnClickListener(v -> {
                // A tap on the row now recording finishes it. A tap on any other row asks the
                // screen for permission first, and does nothing if no callback is set.
                if (recording == getAdapterPosition()) finishRecording();
                else if (callback != null) callback.requestRecord(this);
            });
            playMine.setOnClickListener(v -> {
                // Plays the same local file that recording wrote for this sentence.
                player.initialize(activity, Uri.fromFile(new File(recordPath(sentences.get(getAdapterPosition())))));
                player.prepareAndPlay();
            });
            share.setOnClickListener(v -> share(sentences.get(getAdapterPosition())));
        }

        /** Starts recording this sentence. */
        public void record() {
            // Any recording or playback in another row is ended and the recorder released before
            // this row takes over.
            stopAudio();
            recording = getAdapterPosition();
            AudioManager.getInstance(Constant.AUDIO_FILE_PATH).prepareAudio(recordPath(sentences.get(recording)));
            // A full refresh is needed because two rows change label: the previously recording row
            // and this one.
            notifyDataSetChanged();
        }

        private void finishRecording() {
            // The bean is fetched before stopAudio(), which sets recording to -1; looking it up
            // afterwards would use index -1.
            LessonDetailBean s = sentences.get(recording);
            stopAudio();
            notifyDataSetChanged();
            // The UI is refreshed before the upload, so the button shows "record" again while
            // scoring is pending.
            EvaluteUploader.upload(recordPath(s), "2", s.getIdindex(), s.getSourceid(), s.getSentence(), new Callback<EvaluteRecordResponse>() {
                @Override
                public void onResponse(Call<EvaluteRecordResponse> call, Response<EvaluteRecordResponse> response) {
                    // A missing body or a result other than 1 goes through onFailure with a null
                    // throwable, so the user sees the same failure toast.
                    if (response.body() == null || response.body().result != 1) {
                        onFailure(call, null);
                        return;
                    }
                    EvaluteRecordResponse.EvaluteDetail detail = response.body().data;
                    // total_score arrives as a string; text that is not a number throws
                    // NumberFormatException here.
                    double total = Double.parseDouble(detail.total_score);
                    s.setRecord(total, detail.URL);
                    new LessonSenDao(activity).updateRecord(s.getBook(), s.getSourceid(), s.getIdindex(), total, detail.URL);
                    // The position is looked up again because setSearchBeanList may have replaced
                    // the list during the upload. If the bean is gone, indexOf returns -1 and no
                    // row is refreshed.
                    int at = sentences.indexOf(s);
                    if (at >= 0) notifyItemChanged(at);
                    if (evaluatedListener != null) evaluatedListener.onEvaluated();
                    // The word-level result, turned into coloured HTML, is shown as plain text in
                    // a toast.
                    ToastUtil.showToast(activity, Html.fromHtml(ResultParse.getVariantTextColorFromHtml(detail.words, 1, null)).toString());
                }

                @Override
                public void onFailure(Call<EvaluteRecordResponse> call, Throwable t) {
                    ToastUtil.showToast(activity, "评测失败，请稍后再试");
                }
            });
        }
    }

    /**
     * The shared score uses the same ×20 rounding as the row. A share is reported only when the
     * user is logged in and a reporter is set. A non-numeric sourceid would throw in parseInt.
     */
    private void share(LessonDetailBean s) {
        ShareDialog.shareScore(activity, new ShareInfo(s.getIdindex(), s.getRecordPathRemote(), String.valueOf(Math.round(s.getScore() * 20))),
                type -> {
                    if (AccountManager.newInstance().isLogin() && shareReporter != null) {
                        shareReporter.report(AccountManager.newInstance().getUserId(), Integer.parseInt(s.getSourceid()), type);
                    }
                });
    }
}
