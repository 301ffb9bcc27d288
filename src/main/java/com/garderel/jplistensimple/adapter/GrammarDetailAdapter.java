/*
 * Binds example sentences to rows that show the text, translation and score with play and record
 * buttons, and passes taps to the screen's SentenceActions. The screen then reports back.
 * notifySentencePlay, notifySentencePlaying and pause decide which row is highlighted and labeled
 * as playing. onEvaluatePermissionGranted toggles recording for a row and, on its second call,
 * uploads the file and keeps the returned score for that position. Scores, playing state and
 * recording state are all keyed by position, so setSentences() resets them together with the list.
 */
package com.garderel.jplistensimple.adapter;

import android.graphics.Color;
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
import com.garderel.jplistensimple.entity.ShiyiBean;
import com.garderel.jplistensimple.manager.AudioManager;
import com.garderel.jplistensimple.util.EvaluteUploader;
import com.garderel.jplistensimple.util.ResultParse;
import com.garderel.jplistensimple.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The example sentences of a grammar point: play one (the playing one is highlighted), and record
 * one to have it scored. The screen decides, through SentenceActions, whether a tap may go ahead.
 */
public class GrammarDetailAdapter extends RecyclerView.Adapter<GrammarDetailAdapter.Holder> {
    /** The sentence last tapped to play, -1 for none. */
    public int nowClickPostion = -1;
    private final SentenceActions actions;
    /**
     * Score details by row position; a row with an entry shows its colored sentence and its score.
     */
    private final Map<Integer, EvaluteRecordResponse.EvaluteDetail> scores = new HashMap<>();
    private List<ShiyiBean> sentences = new ArrayList<>();
    /**
     * -1 when no row plays. It is set and cleared only by the notify methods and setSentences().
     */
    private int playingPosition = -1;
    /**
     * True while the playing row is paused; it only changes that row's play button label.
     */
    private boolean paused;
    /**
     * Row being recorded, -1 for none; a single index, so only one row is tracked as recording.
     */
    private int recordingPosition = -1;

    /** What a tap on a sentence asks the screen to do. */
    public interface SentenceActions {
        void play(int position);

        void evaluate(int position);
    }

    public GrammarDetailAdapter(SentenceActions actions) {
        this.actions = actions;
    }

    public void setSentences(List<ShiyiBean> sentences) {
        // The list is kept as given, not copied, so later changes the caller makes to it show up
        // here.
        this.sentences = sentences;
        // Old scores and states are dropped because they refer to positions in the previous list.
        scores.clear();
        nowClickPostion = -1;
        playingPosition = -1;
        recordingPosition = -1;
        notifyDataSetChanged();
    }

    /** The sentence at sentencePosition has started playing; it lasts durationMs. */
    public void notifySentencePlay(int sentencePosition, int durationMs) {
        playingPosition = sentencePosition;
        paused = false;
        notifyDataSetChanged();
    }

    /** Progress of the playing sentence; playing false ends the highlight. */
    public void notifySentencePlaying(int positionMs, boolean playing) {
        // Only the end of playback matters here; progress updates while playing change nothing.
        if (!playing && playingPosition != -1) {
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    /** nowPlaying true: playback went on again; false: it was paused. */
    public void pause(boolean nowPlaying) {
        paused = !nowPlaying;
        notifyDataSetChanged();
    }

    /**
     * The recording permission is granted for the sentence at position: the first time this starts
     * its recording, the second time it ends it and sends it, under key, for scoring.
     */
    public void onEvaluatePermissionGranted(int position, int sourceid, int grammarid, int idindex, String key) {
        // One file per key and row: key "12" and position 2 give grammar_12_2.mp4 under the audio
        // folder.
        String path = Constant.AUDIO_FILE_PATH + "grammar_" + key + "_" + position + ".mp4";
        AudioManager recorder = AudioManager.getInstance(Constant.AUDIO_FILE_PATH);
        // A call for a row that is not recording starts recording it; a second call for the same
        // row ends the recording and uploads it.
        if (recordingPosition != position) {
            recordingPosition = position;
            recorder.prepareAudio(path);
            notifyDataSetChanged();
            return;
        }
        // State is reset and the rows redrawn before the upload, so the record button goes back to
        // its normal label at once.
        recordingPosition = -1;
        recorder.release();
        notifyDataSetChanged();
        ShiyiBean sentence = sentences.get(position);
        EvaluteUploader.upload(path, "2", "1", key, sentence.getSentence(), new Callback<EvaluteRecordResponse>() {
            @Override
            public void onResponse(Call<EvaluteRecordResponse> call, Response<EvaluteRecordResponse> response) {
                if (response.body() == null || response.body().result != 1) {
                    // An empty body or a result other than 1 gets the same failure toast.
                    onFailure(call, null);
                    return;
                }
                // The score is kept only if the list still holds this exact sentence at this
                // position; if the list was replaced during the upload, the score is discarded.
                if (sentences.size() > position && sentences.get(position) == sentence) {
                    scores.put(position, response.body().data);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Call<EvaluteRecordResponse> call, Throwable t) {
                // The application context is used because the adapter holds no screen context.
                ToastUtil.showToast(com.garderel.jplistensimple.MyApplication.getInstance(), "评测失败，请稍后再试");
            }
        });
    }

    /** The score shown for the sentence at position, 0 to 100, or null before it is scored. */
    public Long getScore(int position) {
        EvaluteRecordResponse.EvaluteDetail d = scores.get(position);
        // The raw total is multiplied by 20 and rounded: 4.35 gives 87.
        return d == null ? null : Math.round(Double.parseDouble(d.total_score) * 20);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grammar_sentence, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ShiyiBean s = sentences.get(position);
        EvaluteRecordResponse.EvaluteDetail score = scores.get(position);
        holder.sentence.setText(score == null ? s.getSentence()
                : Html.fromHtml(ResultParse.getVariantTextColorFromHtml(score.words, 0, s.getSentence())));
        holder.sentence.setBackgroundColor(position == playingPosition ? Color.parseColor("#FFF3E0") : Color.TRANSPARENT);
        holder.sentenceCn.setText(s.getSentenceCn());
        holder.score.setText(score == null ? "" : String.valueOf(getScore(position)));
        // The pause label appears only on the playing row, and only while it is not paused.
        holder.play.setText(position == playingPosition && !paused ? R.string.grammar_pause : R.string.word_play);
        holder.record.setText(position == recordingPosition ? R.string.word_record_stop : R.string.word_record);
        holder.play.setOnClickListener(v -> {
            // The position is read at tap time, so a row that has moved since binding still
            // reports where it is now.
            int p = holder.getAdapterPosition();
            actions.play(p);
            // Set after the screen's play() returns, so while play() runs the screen still sees
            // the previous tap's value.
            nowClickPostion = p;
        });
        holder.record.setOnClickListener(v -> actions.evaluate(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView sentence;
        final TextView sentenceCn;
        final TextView score;
        final Button play;
        final Button record;

        Holder(View item) {
            super(item);
            sentence = item.findViewById(R.id.tv_sentence);
            sentenceCn = item.findViewById(R.id.tv_sentence_cn);
            score = item.findViewById(R.id.tv_sentence_score);
            play = item.findViewById(R.id.btn_sentence_play);
            record = item.findViewById(R.id.btn_sentence_record);
        }
    }
}
