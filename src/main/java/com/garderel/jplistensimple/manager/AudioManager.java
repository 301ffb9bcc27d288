package com.garderel.jplistensimple.manager;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone into an AAC (.mp4) file, for pronunciation scoring.
 */
public class AudioManager {
    private static AudioManager instance;
    private final String dir;
    private MediaRecorder recorder;

    private AudioManager(String dir) {
        this.dir = dir;
    }

    /** The recorder; dir is the folder the recordings go to. */
    public static synchronized AudioManager getInstance(String dir) {
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new AudioManager(dir);
        }
        return instance;
    }

    /** Starts recording into filePath. */
    public void prepareAudio(String filePath) {
        release();
        new File(filePath).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
        }
    }

    /** The loudness now, from 1 to maxLevel. */
    public int getVoiceLevel(int maxLevel) {
        if (recorder == null) return 1;
        try {
            return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
        } catch (IllegalStateException e) {
            return 1;
        }
    }

    /** Stops and ends the recording; nothing happens when not recording. */
    public void release() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any sound was taken
        }
        recorder.release();
        recorder = null;
    }
}
