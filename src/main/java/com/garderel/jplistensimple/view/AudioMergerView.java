/*
 * A compound view whose buttons hand merging, publishing and sharing to the listener while it
 * plays the merged audio itself. The caller drives its state: reset leaves only merging possible,
 * setAudioFile loads the merged audio and enables playing and publishing, and after a publish the
 * caller stores the server's reply with setResponse and turns sharing on with setEnableShare. The
 * stored meta and response are what the publish and share buttons pass back.
 */
package com.garderel.jplistensimple.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.MergeAudioMeta;
import com.garderel.jplistensimple.entity.MergeAudioResponse;
import com.zaldenix.play.Player;

import java.io.File;

/**
 * The bar under a list of read sentences: merge them into one reading, hear it, publish it to the
 * ranking, and share it once published.
 */
public class AudioMergerView extends LinearLayout {
    private final Player player = new Player();
    private final Button play;
    private final Button publish;
    private final Button share;
    private ActionListener listener;
    private MergeAudioMeta meta;
    private MergeAudioResponse response;

    public interface ActionListener {
        void onMerge();

        void onPublish(File file, MergeAudioMeta meta);

        void onShare(MergeAudioResponse response);
    }

    public AudioMergerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_audio_merger, this, true);
        play = findViewById(R.id.merger_play);
        publish = findViewById(R.id.merger_publish);
        share = findViewById(R.id.merger_share);
        // The merge button is never disabled here, so a new merge can start in any state.
        findViewById(R.id.merger_merge).setOnClickListener(v -> {
            if (listener != null) listener.onMerge();
        });
        // One button toggles: pause while playing, resume when paused, and otherwise prepare and
        // play from the start.
        play.setOnClickListener(v -> {
            if (player.isPlaying()) player.pause();
            else if (player.isPausing()) player.start();
            else player.prepareAndPlay();
        });
        publish.setOnClickListener(v -> {
            if (listener != null) listener.onPublish(null, meta);
        });
        share.setOnClickListener(v -> {
            if (listener != null) listener.onShare(response);
        });
        // Starts with nothing merged, so play, publish and share stay disabled until setAudioFile.
        reset();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /** Back to no merged reading. */
    public void reset() {
        player.reset();
        meta = null;
        response = null;
        play.setEnabled(false);
        publish.setEnabled(false);
        share.setEnabled(false);
    }

    /** The merged reading is at url; it can be heard and published now. */
    public void setAudioFile(String url, MergeAudioMeta meta) {
        this.meta = meta;
        player.initialize(getContext(), Uri.parse(url));
        play.setEnabled(true);
        publish.setEnabled(true);
        // A new merged reading has not been published yet, so sharing stays off even if an earlier
        // one was shared.
        share.setEnabled(false);
    }

    public void setPublish(boolean enabled) {
        publish.setEnabled(enabled);
    }

    public void setEnableShare(boolean enabled) {
        share.setEnabled(enabled);
    }

    public void setResponse(MergeAudioResponse response) {
        this.response = response;
    }

    public void clickPause() {
        player.pause();
    }

    public void destroy() {
        player.reset();
    }
}
