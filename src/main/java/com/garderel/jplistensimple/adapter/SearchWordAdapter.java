/*
 * Lists the sentences of an exam title, each with a record/stop button, a button to hear the
 * user's own take, and a share button. Both record and play taps go to the screen's
 * PermissionRequester. The screen then calls onEvaluatePermissionGranted() or
 * requestFilePlayGranted() on the holder. The first grant on a row starts recording to the
 * sentence's file; a second grant on the same row stops it and uploads it for scoring. A
 * successful score is written to TextDao and the bean, then the row is refreshed. The recording
 * index and the single Player are shared across rows.
 */
package com.garderel.jplistensimple.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.entity.EvaluteRecordResponse;
import com.garderel.jplistensimple.entity.ShareInfo;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.manager.AudioManager;
import com.garderel.jplistensimple.sqlite.dao.TextDao;
import com.garderel.jplistensimple.util.EvaluteUploader;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.ShareDialog;
import com.google.gson.Gson;
import com.zaldenix.play.Player;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sentences of an exam title to read: record one (once the screen has the permissions), have it
 * scored, hear it back and share the score. Scores are kept on the sentences and in the exam data.
 */
public class SearchWordAdapter extends RecyclerView.Adapter<SearchWordAdapter.SentenceViewHolder> {
    private final Context context;
    private final List<DetailInfoBean.ItemListBean.TextListBean> texts;
    private final Player player = new Player();
    private PermissionRequester permissionRequester;
    private ShareReporter shareReporter;
    private OnEvaluatedListener evaluatedListener;
    /**
     * Adapter position of the row being recorded, or -1; it sets the button label and whether
     * stopAudio() releases the recorder.
     */
    private int recording = -1;

    public interface PermissionRequester {
        void requestEvaluate(SentenceViewHolder holder);

        void requestFilePermission(SentenceViewHolder holder);
    }

    public interface OnEvaluatedListener {
        void onEvaluated();
    }

    public interface ShareReporter {
        void report(int userId, int voaId, int category);
    }

    /** mode is the list's use; 0 is reading for scores, the only one there is. */
    public SearchWordAdapter(Context context, List<DetailInfoBean.ItemListBean.TextListBean> texts, int mode) {
        this.context = context;
        // The list is kept by reference and cannot be swapped for another.
        this.texts = texts;
    }

    public void setRequestPermissionCallback(PermissionRequester requester) {
        permissionRequester = requester;
    }

    public void setShareReporter(ShareReporter shareReporter) {
        this.shareReporter = shareReporter;
    }

    public void setEvaluatedListener(OnEvaluatedListener evaluatedListener) {
        this.evaluatedListener = evaluatedListener;
    }

    public void notifyDataset() {
        notifyDataSetChanged();
    }

    public void stopAudio() {
        player.reset();
        // The recorder is released only when a recording was started.
        if (recording != -1) AudioManager.getInstance(Constant.AUDIO_FILE_PATH).release();
        recording = -1;
    }

    static String recordPath(DetailInfoBean.ItemListBean.TextListBean t) {
        // Example: titleNum 5 and senIndex 2 map to RECORD_PATH + "5/2.mp4". Recording, playback
        // and upload all use this path.
        return Constant.RECORD_PATH + t.getTitleNum() + "/" + t.getSenIndex() + ".mp4";
    }

    @NonNull
    @Override
    public SentenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SentenceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_evalute, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SentenceViewHolder holder, int position) {
        DetailInfoBean.ItemListBean.TextListBean t = texts.get(position);
        holder.sentence.setText(t.getSentence());
        holder.sentenceCn.setText(t.getSentenceCn());
        // The shown score is the stored score times 20, rounded; for example, 3.9 becomes 78.
        holder.score.setText(t.getIsRecord() == 1 ? String.valueOf(Math.round(t.getScore() * 20)) : "");
        holder.recordButton.setText(position == recording ? R.string.word_record_stop : R.string.word_record);
        // The play button needs both the recorded flag and the local file; share needs only the
        // flag.
        holder.playMine.setVisibility(t.getIsRecord() == 1 && new File(recordPath(t)).exists() ? View.VISIBLE : View.GONE);
        holder.share.setVisibility(t.getIsRecord() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    public class SentenceViewHolder extends RecyclerView.ViewHolder {
        final TextView sentence;
        final TextView sentenceCn;
        final TextView score;
        final Button recordButton;
        final View playMine;
        final View share;

        SentenceViewHolder(View item) {
            super(item);
            sentence = item.findViewById(R.id.tv_sentence);
            sentenceCn = item.findViewById(R.id.tv_sentence_cn);
            score = item.findViewById(R.id.tv_sentence_score);
            recordButton = item.findViewById(R.id.btn_sentence_record);
            playMine = item.findViewById(R.id.btn_play_mine);
            share = item.findViewById(R.id.btn_sentence_share);
            // permissionRequester must be set before any tap, because it is called without a null
            // check.
            recordButton.setOnClickListener(v -> permissionRequester.requestEvaluate(this));
            playMine.setOnClickListener(v -> permissionRequester.requestFilePermission(this));
            share.setOnClickListener(v -> {
                // The sentence is read at tap time, so the later share report uses this sentence's
                // titleNum.
                DetailInfoBean.ItemListBean.TextListBean t = texts.get(getAdapterPosition());
                ShareDialog.shareScore(context, new ShareInfo(String.valueOf(t.getSenIndex()), t.getRecordPathRemote(),
                        String.valueOf(Math.round(t.getScore() * 20))), type -> {
                    if (AccountManager.newInstance().isLogin() && shareReporter != null) {
                        shareReporter.report(AccountManager.newInstance().getUserId(), t.getTitleNum(), type);
                    }
                });
            });
        }

        /** Plays the user's recording of this sentence. */
        public void requestFilePlayGranted() {
            // Plays the local file that recording wrote for the holder's current position.
            player.initialize(context, Uri.fromFile(new File(recordPath(texts.get(getAdapterPosition())))));
            player.prepareAndPlay();
        }

        /** Starts recording this sentence, or ends the recording and sends it for scoring. */
        public void onEvaluatePermissionGranted() {
            int position = getAdapterPosition();
            DetailInfoBean.ItemListBean.TextListBean t = texts.get(position);
            // A tap on another row, or when nothing is recording, starts recording here.
            // stopAudio() first releases any other row's recorder.
            if (recording != position) {
                stopAudio();
                recording = position;
                AudioManager.getInstance(Constant.AUDIO_FILE_PATH).prepareAudio(recordPath(t));
                notifyDataSetChanged();
                return;
            }
            // A second grant on the recording row ends it and refreshes the labels before the
            // upload starts.
            stopAudio();
            notifyDataSetChanged();
            // Sentence index and title number are sent as strings.
            EvaluteUploader.upload(recordPath(t), "2", String.valueOf(t.getSenIndex()), String.valueOf(t.getTitleNum()),
                    t.getSentence(), new Callback<EvaluteRecordResponse>() {
                        @Override
                        public void onResponse(Call<EvaluteRecordResponse> call, Response<EvaluteRecordResponse> response) {
                            // A missing body or a result other than 1 is reported as a failure
                            // with a null throwable.
                            if (response.body() == null || response.body().result != 1) {
                                onFailure(call, null);
                                return;
                            }
                            EvaluteRecordResponse.EvaluteDetail detail = response.body().data;
                            // The database is updated with the whole detail before the in-memory
                            // bean.
                            new TextDao(context).updateTextSentence(t.getTitleNum(), t.getSenIndex(), detail);
                            // Words are stored as JSON and the local file name as senIndex +
                            // ".mp4", for example "2.mp4". A non-numeric total_score throws here.
                            t.setRecord(Double.parseDouble(detail.total_score), new Gson().toJson(detail.words),
                                    t.getSenIndex() + ".mp4", detail.URL);
                            notifyItemChanged(texts.indexOf(t));
                            if (evaluatedListener != null) evaluatedListener.onEvaluated();
                        }

                        @Override
                        public void onFailure(Call<EvaluteRecordResponse> call, Throwable t) {
                            ToastUtil.showToast(context, "评测失败，请稍后再试");
                        }
                    });
        }
    }
}
