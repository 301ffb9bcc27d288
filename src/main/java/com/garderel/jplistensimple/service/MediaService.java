/*
 * Plays lesson audio through one reused MediaPlayer inside a bound service, keeps a notification
 * with a play/pause button in step with it, and records listening progress. Clients bind to get a
 * MusicController, pass a lesson with setData, then call play(). play() resets and prepares the
 * player asynchronously, and onPrepared starts it only when auto-play is set. When a lesson ends,
 * the mode decides whether the same audio restarts or the next or a random lesson from the same
 * source is prepared. The player, current lesson, prepared flag, start time and mode are shared
 * fields, read and written by the controller, the listeners and the receiver.
 */
package com.garderel.jplistensimple.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zaldenix.module.toolbox.MD5;
import com.example.commonlibrary.CommonConstant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.entity.LessonDetailBean;
import com.garderel.jplistensimple.event.YdInterstitialEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.presenter.MediaPresenter;
import com.garderel.jplistensimple.mvp.view.MediaContact;
import com.garderel.jplistensimple.sqlite.dao.LessonSenDao;
import com.garderel.jplistensimple.sqlite.dao.LessonTitleDao;
import com.garderel.jplistensimple.util.DateUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MediaService extends Service implements MediaContact.MediaView {

    private static final String TAG = "MediaService";

    /**
     * These action strings are built from the application's package name when the class loads, so
     * MyApplication.getInstance() must already return the running application at that point.
     */
    public static String FLAG_MUSIC_PLAY = MyApplication.getInstance().getPackageName() + ".play";
    public static String FLAG_MUSIC_PAUSE = MyApplication.getInstance().getPackageName() + ".pause";
    public static String FLAG_MEDIA_PLAY = MyApplication.getInstance().getPackageName() + ".player";
    public static String FLAG_MEDIA_BROADCAST = MyApplication.getInstance().getPackageName() + ".broadcast.update_play_state";
    public static String FLAG_SWITCH_DATA = MyApplication.getInstance().getPackageName() + ".broadcast.switch_data";

    private MusicBroadcast musicBroadcast;

    /**
     * One player serves every lesson; each switch resets it before setDataSource, because a data
     * source can only be set on an idle player.
     */
    private MediaPlayer mPlayer;

    /**
     * Set false before every prepareAsync and true in onPrepared, so getPrepared tells clients
     * whether the current source has finished preparing.
     */
    private boolean isPrepared = false;

    //准备完成后是否自动开始播放
    private boolean isAutoPlay = true;

    //播放带过来的数据
    private LessonBean playLessonBean;

    // 下一条与随机的数据从LessonTitle中按Source和LessonId获取
    private LessonTitleDao mLessonTitleDao;

    //1-随机课程，2-列表连续，3-单曲循环 默认
    public static final int MODE_RANDOM = 1;
    public static final int MODE_LIST = 2;
    public static final int MODE_SINGLE = 3;
    private int mode = MODE_SINGLE;

    //本次学习的开始时间，上传学习记录时使用
    private String beginTime;
    /**
     * Pads lesson ids to at least three digits: "7" becomes "007", "12" becomes "012", and "1234"
     * stays "1234".
     */
    private DecimalFormat decimalFormat;


    //声明音频管理器
    private AudioManager audioManager;
    //api26以上需要使用AudioFocusRequest请求焦点
    private AudioFocusRequest audioFocusRequest;

    private MediaPresenter mediaPresenter;


    /** Where a lesson's audio is kept once downloaded: its URL path under the app's music folder. */
    public static File localFile(Context context, LessonBean lesson) {
        //去掉网址前缀，拼到应用的音乐目录下得到本地路径
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath()
                + lesson.getSound().replace(CommonConstant.SERVER, ""));
    }

    /** What plays for a lesson: its downloaded copy, or else its remote URL. */
    private String soundPath(LessonBean lesson) {
        // The local path is the app's external music folder plus the sound URL with
        // CommonConstant.SERVER removed, so SERVER + "/a/1.mp3" maps to <music dir>/a/1.mp3.
        File file = localFile(this, lesson);
        //本地文件不存在则在线播放
        return file.exists() ? file.getPath() : lesson.getSound();
    }

    /**
     * Integer.parseInt throws NumberFormatException for an id that is not a plain integer.
     */
    private String formatId(String id) {
        return decimalFormat.format(Integer.parseInt(id));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new controller, but all controllers act on this one service's fields.
        return new MusicController();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The DAO, presenter and formatter are created before the player because its completion
        // listener reaches sendPlayCurrent, which uses all three.
        mLessonTitleDao = new LessonTitleDao(this);
        mediaPresenter = new MediaPresenter();
        mediaPresenter.attchView(this);
        mode = MODE_SINGLE;
        decimalFormat = new DecimalFormat("#000");
        initMediaPlayer();
        initAudioManager();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FLAG_MUSIC_PLAY);
        filter.addAction(FLAG_MUSIC_PAUSE);
        musicBroadcast = new MusicBroadcast();
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(musicBroadcast, filter);
    }

    private void initMediaPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(false);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // With auto-play off the source is ready but silent until start(); beginTime is
                // recorded only when playback really begins.
                if (isAutoPlay) {
                    beginTime = DateUtil.getCurTime();
                    mPlayer.start();
                }
                isPrepared = true;

                // The broadcast carries no extras; listeners must ask the controller for the new
                // state.
                sendBroadcast(new Intent(FLAG_MEDIA_BROADCAST));
            }
        });

        //播放完成后按播放模式切换下一段
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成之后播放插屏
                EventBus.getDefault().post(new YdInterstitialEventbus());
                // Reported before any reset, so getDuration and playLessonBean still belong to the
                // lesson that just finished.
                sendPlayCurrent(1);
                if (mode == MODE_LIST) {
                    mPlayer.reset();
                    isPrepared = false;
                    //取下一条数据
                    LessonBean nextLesson = mLessonTitleDao.getNextLesson(playLessonBean.getLessonid(), playLessonBean.getSource());
                    if (nextLesson == null) {
                        //没有下一条则从第一条开始
                        nextLesson = mLessonTitleDao.getNextLesson("0", playLessonBean.getSource());
                    }
                    playLessonBean = nextLesson;
                    String soundPath = soundPath(playLessonBean);

                    try {
                        mPlayer.setDataSource(soundPath);
                        mPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (mode == MODE_SINGLE) {
                    //单曲循环播放
                    beginTime = DateUtil.getCurTime();
                    // start() on a completed player plays again from the beginning without
                    // preparing it again.
                    mPlayer.start();
                } else {
                    //随机播放

                    LessonBean randomLesson = mLessonTitleDao.getRandomLesson(playLessonBean.getLessonid(), playLessonBean.getSource());
                    playLessonBean = randomLesson;
                    String soundPath = soundPath(playLessonBean);
                    try {
                        mPlayer.reset();
                        isPrepared = false;
                        mPlayer.setDataSource(soundPath);
                        mPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The notification shows the playing state at once, even while the list or random
                // branch is still preparing its next source.
                initNotification(true);
                //发送广播，修改数据
                sendBroadcast(new Intent(FLAG_SWITCH_DATA));
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Returning false makes MediaPlayer call the completion listener after an error,
                // so the list and random modes move on; the single mode would only start the
                // failed player again, so there the error ends playback.
                return mode == MODE_SINGLE;
            }
        });
    }

    //初始化通知栏
    public void initNotification(boolean isPlay) {
        // Without a lesson there is no title to show, and createNotification reads it.
        if (playLessonBean == null) {
            return;
        }
        //获取通知管理器
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        //创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("MediaServiceChannel", "MediaServiceChannel", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        //允许通知时才发送
        if (notificationManager.areNotificationsEnabled()) {
            Notification notification = createNotification(isPlay);
            // The fixed id 1 makes every call replace the same notification; onDestroy cancels
            // that id.
            notificationManager.notify(1, notification);
        }
    }

    private Notification createNotification(boolean isPlay) {
        // The button sends FLAG_MUSIC_PLAY, which MusicBroadcast treats as a play/pause toggle;
        // request code 100 with FLAG_UPDATE_CURRENT keeps reusing one PendingIntent.
        Intent intent = new Intent(FLAG_MUSIC_PLAY);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_music);
        remoteViews.setOnClickPendingIntent(R.id.music_iv_but, pendingIntent);
        remoteViews.setImageViewResource(R.id.music_iv_bg, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.music_tv_title, playLessonBean.getLesson());
        NotificationCompat.Builder builder;
        // While playing, the notification shows a pause icon and is ongoing so it cannot be swiped
        // away; when paused it shows a play icon and can be dismissed.
        if (isPlay) {
            remoteViews.setImageViewResource(R.id.music_iv_but, R.mipmap.icon_home_pause);
            builder = new NotificationCompat.Builder(getApplicationContext(), "MediaServiceChannel")
                    .setCustomContentView(remoteViews)
                    //是否常驻
                    .setOngoing(true)
                    //设置通知的图标
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_LIGHTS);
        } else {

            remoteViews.setImageViewResource(R.id.music_iv_but, R.mipmap.icon_home_play);
            builder = new NotificationCompat.Builder(getApplicationContext(), "MediaServiceChannel")
                    .setCustomContentView(remoteViews)
                    //是否常驻
                    .setOngoing(false)
                    //设置通知的图标
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_LIGHTS);
        }

        return builder.build();
    }

    /**
     * Focus is requested once, when the service is created, not on each play; the result is only
     * logged and does not stop playback.
     */
    private void initAudioManager() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int focusLock;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建音频属性
            AudioAttributes attributes = new AudioAttributes.Builder()
                    //音频使用类型
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            //创建音频聚焦请求
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    //音频属性
                    .setAudioAttributes(attributes)
                    //聚焦类型改变监听器
                    .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
                    .build();
            focusLock = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            //请求音频焦点
            focusLock = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (focusLock == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "音频焦点获取成功");
        } else {
            Log.d(TAG, "音频焦点获取失败");
        }
    }

    /**
     * Losing focus, permanently or for a while, pauses playback and updates the notification,
     * while regaining focus never resumes it and ducking is ignored; no record is uploaded and no
     * state broadcast is sent here.
     */
    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, focusChange + "");
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d(TAG, "AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.d(TAG, "AUDIOFOCUS_LOSS");
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.pause();
                        initNotification(false);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.pause();
                        initNotification(false);
                    }
                    Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
            }
        }
    };


    class MusicBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action would throw here; the filter only admits the two actions registered in
            // onCreate.
            if (action.equals(FLAG_MUSIC_PLAY)) {
                if (mPlayer != null) {
                    // Pausing from here uploads a record at the current position; resuming resets
                    // beginTime so the next record starts now.
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        sendPlayCurrent(0);
                        initNotification(false);
                    } else {
                        mPlayer.start();
                        beginTime = DateUtil.getCurTime();
                        initNotification(true);
                    }
                    //发送播放状态，修改播放按钮
                    sendBroadcast(new Intent(FLAG_MEDIA_BROADCAST));
                }
            } else if (action.equals(FLAG_MUSIC_PAUSE)) {
                // This action only pauses: it uploads no record and sends no state broadcast.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    initNotification(false);
                }
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Teardown order: release audio focus, stop the receiver, remove notification 1, upload a
        // record at the current position while the player still exists, then release it.
        super.onDestroy();
        //放弃音频焦点
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            } else {
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            }
        }
        if (musicBroadcast != null) {
            unregisterReceiver(musicBroadcast);
        }
        NotificationManagerCompat.from(this).cancel(1);
        if (mPlayer != null) {
            sendPlayCurrent(0);
            mPlayer.release();
        }
        // Clearing the field lets the null checks in the receiver, the focus listener,
        // notification() and isPlaying() see that the player is gone.
        mPlayer = null;
    }

    /**
     * Callers must call setData before play(), and should wait for getPrepared() before reading
     * duration or position or seeking, since those go straight to the player.
     */
    public class MusicController extends Binder {
        public void notification() {
            if (mPlayer != null) {
                initNotification(mPlayer.isPlaying());
            }
        }

        //是否准备好了
        public boolean getPrepared() {
            return isPrepared;
        }

        public void setAutoPlay(boolean isAutoPlay) {
            MediaService.this.isAutoPlay = isAutoPlay;
        }

        //设置数据
        public void setData(LessonBean data) {
            // Only stores the lesson; nothing plays until play() is called.
            MediaService.this.playLessonBean = data;
        }

        public LessonBean getCurData() {
            if (playLessonBean != null) {
                return playLessonBean;
            }
            return null;
        }

        //播放
        public void play() {
            // Uses the downloaded copy when it exists, otherwise streams the remote URL.
            String soundPath = soundPath(playLessonBean);
            try {
                // Reset first so play() works from any player state, including playing or
                // completed.
                mPlayer.reset();
                isPrepared = false;
                mPlayer.setDataSource(soundPath);
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The notification switches to playing before preparation ends; whether sound follows
            // depends on isAutoPlay in onPrepared.
            initNotification(true);
        }

        public boolean isPlaying() {
            return mPlayer != null && mPlayer.isPlaying();
        }

        public void pause() {
            // Pauses without checking the player state, then records progress at the paused
            // position.
            mPlayer.pause();
            //上传当前位置的学习记录
            sendPlayCurrent(0);
            initNotification(false);
            //发送播放状态
            sendBroadcast(new Intent(FLAG_MEDIA_BROADCAST));
        }

        public long getMusicDuration() {
            return mPlayer.getDuration();
        }

        public long getPosition() {
            return mPlayer.getCurrentPosition();
        }

        public void seek(int position) {
            mPlayer.seekTo(position);
        }

        public void start() {
            mPlayer.start();
            // Each start resets beginTime, so a record covers the span from the latest start to
            // the next pause, completion or teardown.
            beginTime = DateUtil.getCurTime();
            initNotification(true);
            //发送播放状态，修改播放按钮
            sendBroadcast(new Intent(FLAG_MEDIA_BROADCAST));
        }

        /**
         * The speed is applied through the player's current PlaybackParams; the method returns
         * true whenever setPlaybackParams does not throw.
         */
        public boolean setPlaySpeed(float speed) {
            PlaybackParams param = mPlayer.getPlaybackParams();
            param.setSpeed(speed);

            mPlayer.setPlaybackParams(param);
            return true;
        }

        //播放的模式(1-随机播放，2-列表播放，3-单曲循环)
        public void setPlayMode(int playMode) {
            // No check is made: onCompletion restarts only for 3, moves to the next lesson only
            // for 2, and treats any other value, not just 1, as random.
            mode = playMode;
        }

        public int getMode() {
            return mode;
        }
    }


    /**
     * 上传学习记录并更新本课进度
     *
     * @param state 0-按当前播放位置计算，1-播放完成按总时长计算
     */
    private void sendPlayCurrent(int state) {
        //获取用户id
        String userId;
        // A user id of 0, whether from being logged out or from the account itself, ends the
        // method with nothing recorded.
        if (AccountManager.newInstance().isLogin()) {
            userId = "" + AccountManager.newInstance().getUserId();
        } else {
            //未登录直接退出
            userId = "0";
        }
        if (userId.equals("0")) {
            return;
        }
        int endTime;
        if (state == 0) {
            // State 0 takes the current position and any other state takes the full duration, both
            // in milliseconds.
            endTime = mPlayer.getCurrentPosition();
        } else {
            endTime = mPlayer.getDuration();
        }
        // The signature is the MD5 of the user id, beginTime and the current time joined as one
        // string.
        String sign = MD5.getMD5ofStr(userId + beginTime + DateUtil.getCurTime());
        LessonSenDao senDao = new LessonSenDao(MyApplication.getInstance());
        if (playLessonBean != null) {
            // Sentence rows are found by the padded lesson id, so lesson "7" is looked up as
            // "007".
            List<LessonDetailBean> senList = senDao.getSenList(formatId(playLessonBean.getLessonid()));
            boolean isLast = false;
            int senIndex = 0;
            // Sentence start times are in seconds and become milliseconds; the loop keeps the last
            // sentence that starts at or before endTime. With starts 0.0, 3.5 and 7.2 and endTime
            // 5000, it stops at 7200 and senIndex is 1.
            for (int i = 0; i < senList.size(); i++) {
                //当前时间对应哪一句
                LessonDetailBean lessonDetailBean = senList.get(i);
                int start = (int) (Double.parseDouble(lessonDetailBean.getStartTime()) * 1000);
                int end = (int) (Double.parseDouble(lessonDetailBean.getEndTime()));
                if (endTime < start) {
                    break;
                }
                senIndex = i;
            }
            // With an empty list size - 1 is -1, so isLast stays false; if endTime is before the
            // first start, senIndex stays 0.
            if (senIndex == senList.size() - 1) {
                isLast = true;
            }
            //进度按已听到的句数折算成360度
            int p = senList.isEmpty() ? 0 : (int) (((double) (senIndex + 1) / senList.size()) * 360);
            // Local progress is saved before the upload, so it is kept even if the request fails.
            mLessonTitleDao.updateLesson(playLessonBean.getSource(), playLessonBean.getLessonid(), p);
            Timber.d("p = %s", p);

            String ueserIdStr = "" + AccountManager.newInstance().getUserId();
            // Besides user, times, lesson id and signature, the record sends fixed literals, the
            // last-sentence flag and the count of sentences reached, senIndex + 1.
            mediaPresenter.updateStudyRecordNew("json", ueserIdStr,
                    beginTime,
                    DateUtil.getCurTime(),
                    "biaori",
                    "1",
                    "0",
                    "android",
                    "YOUR_APP_ID",
                    "",
                    playLessonBean.getLessonid() + "",
                    sign,
                    isLast ? 1 : 0, senIndex + 1, 1);
        }
    }
}
