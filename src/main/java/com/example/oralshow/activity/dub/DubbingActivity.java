/*
 * Records the user reading a lesson into an MP4 file, uploads it as a multipart post, then shows
 * the score the server returns. The lesson and a timestamp arrive as intent extras from
 * buildIntent and fix the output file's name in onCreate. One button toggles recording, and the
 * recorder field doubles as the "recording now" flag. publish refuses while that flag is set or
 * before any file exists, and onDestroy stops a recording left running.
 */
package com.example.oralshow.activity.dub;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.oralshow.OralApplication;
import com.example.oralshow.R;
import com.example.oralshow.activity.lesson.fragment.rank.RankFragment;
import com.example.oralshow.entity.TalkLesson;
import com.example.oralshow.network.UrlConstant;
import com.example.oralshow.network.retrofit.HttpRetrofitManager;
import com.example.oralshow.network.retrofit.OralService;
import com.example.oralshow.util.ToastUtilOral;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dubbing a lesson: the user reads its lines into the microphone and publishes the dubbing, which
 * the server scores and ranks with the lesson's other dubbings.
 */
public class DubbingActivity extends AppCompatActivity {
    private static final String EXTRA_LESSON = "lesson";
    private static final String EXTRA_TIME = "timestamp";
    /**
     * Non-null exactly while recording; the record button, publish and onDestroy all branch on it.
     */
    private MediaRecorder recorder;
    private File file;
    private TalkLesson lesson;

    public static Intent buildIntent(Context context, TalkLesson lesson, long timestamp) {
        return new Intent(context, DubbingActivity.class).putExtra(EXTRA_LESSON, lesson).putExtra(EXTRA_TIME, timestamp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oral_activity_dubbing);
        lesson = (TalkLesson) getIntent().getSerializableExtra(EXTRA_LESSON);
        // The name joins the lesson id and the timestamp, so a launch with a new timestamp gets
        // its own file: lesson "123" with timestamp 42 gives dub/123_42.mp4 under the app's
        // external files directory, and a missing timestamp gives dub/123_0.mp4.
        file = new File(getExternalFilesDir(null), "dub/" + lesson.getVoaId() + "_" + getIntent().getLongExtra(EXTRA_TIME, 0) + ".mp4");
        ((TextView) findViewById(R.id.dub_title)).setText(lesson.getTitle());
        ((TextView) findViewById(R.id.dub_text)).setText(lesson.getDescCn());
        Button record = findViewById(R.id.dub_record);
        record.setOnClickListener(v -> {
            if (recorder == null) {
                startRecording();
                record.setText(R.string.oral_dub_stop);
            } else {
                stopRecording();
                record.setText(R.string.oral_dub_record);
            }
        });
        findViewById(R.id.dub_publish).setOnClickListener(v -> publish());
    }

    private void startRecording() {
        // The dub subdirectory may not exist yet, and MediaRecorder does not create it.
        file.getParentFile().mkdirs();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder and output file, then
        // prepare before start.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Releasing and clearing the field on any failure leaves the activity not recording,
            // so the next tap tries again.
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecording() {
        try {
            // The release below runs whether or not stop() throws.
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any sound was taken
        }
        recorder.release();
        recorder = null;
    }

    private void publish() {
        // Publishing mid-recording would upload an unfinished file, so a running recorder or a
        // missing file stops here with a toast asking the user to record first.
        if (recorder != null || !file.exists()) {
            ToastUtilOral.shortToast(this, "请先录音");
            return;
        }
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("userId", RequestBody.create(MediaType.parse("text/plain"), OralApplication.getUserid()));
        parts.put("voaId", RequestBody.create(MediaType.parse("text/plain"), lesson.getVoaId()));
        parts.put("topic", RequestBody.create(MediaType.parse("text/plain"), RankFragment.TOPIC));
        // Retrofit puts the map key into the part's Content-Disposition name, so this key closes
        // the name and adds a filename, and the server receives the audio as a file named after
        // the local one.
        parts.put("file\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        HttpRetrofitManager.getInstance().getRetrofitService().publishDub(UrlConstant.PUBLISH_DUB, parts).enqueue(new Callback<OralService.DubReply>() {
            @Override
            public void onResponse(Call<OralService.DubReply> call, Response<OralService.DubReply> response) {
                // A missing body or any result other than 1 is handled like a network failure and
                // reuses onFailure's toast; the null throwable is harmless because onFailure never
                // reads it.
                if (response.body() == null || response.body().result != 1) {
                    onFailure(call, null);
                    return;
                }
                ((TextView) findViewById(R.id.dub_result)).setText(getString(R.string.oral_dub_score, response.body().score));
                ToastUtilOral.shortToast(DubbingActivity.this, "发布成功");
            }

            @Override
            public void onFailure(Call<OralService.DubReply> call, Throwable t) {
                ToastUtilOral.shortToast(DubbingActivity.this, "发布失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running recorder left here would keep the microphone held after the screen is gone.
        if (recorder != null) stopRecording();
    }
}
