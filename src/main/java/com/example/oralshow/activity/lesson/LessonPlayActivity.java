/*
 * Plays one lesson video and hosts its detail tabs, collect toggle, dubbing entry, video downloads
 * and PDF export. The lesson and its sibling list arrive as serializable intent extras, read in
 * onCreate and again in onNewIntent; both rebuild the stream URL and the per-user cache path
 * before initVideo. mNeedHelpInterFace, set from a NewNeedHelpEvent, supplies login, VIP, user id
 * and sharing, and must be set before onCreate reads it. DownloadFile reports to the main-thread
 * handler by message code, while a 500 ms Timer copies the latest progress text into the loading
 * view. Collect changes go through LessonPlayPresenter and come back through updateCollect, which
 * updates both the icon and the local DAO row.
 */
package com.example.oralshow.activity.lesson;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.example.commonlibrary.CommonConstant;
import com.example.oralshow.OralApplication;
import com.example.oralshow.R;
import com.example.oralshow.activity.dub.DubbingActivity;
import com.example.oralshow.activity.lesson.fragment.IntroductionFragment;
import com.example.oralshow.activity.lesson.fragment.rank.RankFragment;
import com.example.oralshow.activity.lesson.fragment.recommend.RecommendFragment;
import com.example.oralshow.adapter.CommonPagerAdapter;
import com.example.oralshow.entity.PDFResponce;
import com.example.oralshow.entity.TalkLesson;
import com.example.oralshow.entity.UpdateScoreEntity;
import com.example.oralshow.event.BeFinishEvent;
import com.example.oralshow.event.CanPostNewNeedHelpEvent;
import com.example.oralshow.event.NewNeedHelpEvent;
import com.example.oralshow.event.OralLoginEventbus;
import com.example.oralshow.mvp.model.NetWorkManager;
import com.example.oralshow.mvp.presenter.LessonPlayPresenter;
import com.example.oralshow.mvp.view.LessonPlayContract;
import com.example.oralshow.needinterface.INeedHelpInterFace;
import com.example.oralshow.network.DownloadFile;
import com.example.oralshow.network.UrlConstant;
import com.example.oralshow.network.retrofit.HttpRetrofitManager;
import com.example.oralshow.sqlite.dao.TalkLessonDao;
import com.example.oralshow.util.HttpStatusUtilOral;
import com.example.oralshow.util.LogUtilOral;
import com.example.oralshow.util.OralTextUtil;
import com.example.oralshow.util.SaveAlbumUtil;
import com.example.oralshow.util.ScreenUtils;
import com.example.oralshow.util.StorageUtil;
import com.example.oralshow.util.TimeUtil;
import com.example.oralshow.util.ToastUtilOral;
import com.example.oralshow.util.dialog.ChooseDialog;
import com.example.oralshow.util.video.BaseVideoControl;
import com.example.oralshow.util.video.MyOnTouchListener;
import com.example.oralshow.util.video.NormalVideoControl;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RuntimePermissions
public class LessonPlayActivity extends AppCompatActivity implements LessonPlayContract.LessonPlayView {

    private VideoView mVideoView;
    private NormalVideoControl mVideoControl;
    /**
     * Remote video URL. onCreate builds it from a VIP or non-VIP prefix, and onNewIntent builds it
     * through OralTextUtil. It is streamed when no cached file exists and is the source for both
     * download paths.
     */
    private String mPathMp4;
    private RatingBar mDifficultyRb;
    private ImageView icMore, mCollect;
    private TextView mLoadingTv;
    private View mLoadingView;
    private RecommendFragment recommendFragment;
    private RankFragment mRankFragment;
    private IntroductionFragment introductionFragment;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private CommonPagerAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();

    private List<TalkLesson> mTalkLessonList;
    private TalkLessonDao mTalkLessonDao;
    /**
     * Playback position recorded by stopPlaying. While it is non-zero, videoPreparedListener
     * pauses instead of auto-starting.
     */
    private long mCurPosition;
    private TalkLesson talkLesson;
    private LessonPlayPresenter lessonPlayPresenter;
    private INeedHelpInterFace mNeedHelpInterFace;

    /**
     * Cache file <externalCache>/original/vedio/<userid>/<voaId>.mp4; for user 5 and lesson 12
     * this is .../original/vedio/5/12.mp4. Whether this file exists decides local or remote
     * playback and the download menu label.
     */
    private String rightLocalPath = "";
    private String rightLocalPathFolder = "";
    /**
     * A new timer is created by each download call. It is cancelled by handler codes 1, 2 and 3
     * and in onDestroy.
     */
    private Timer mMsgTimer;
    /**
     * Becomes true on the first progress message and false on any finish code. While it is true,
     * the back control reshows the loading overlay instead of finishing.
     */
    private boolean isDownloading = false;

    /**
     * Latest progress text, written by the handler and read by the timer task. It stays null until
     * the first progress message, so the timer posts nothing before that.
     */
    private String mMsg;
    /**
     * Per-user folder under the app's external Music directory that holds videos downloaded for
     * the album.
     */
    private File saveFile;

    /**
     * Opened lazily by getLockState from the "LOCK" preferences.
     */
    private SharedPreferences sp = null;
    private String sp_name = "PERMISSION";
    private AlertDialog permissionAlertDialog;

    /**
     * "PERMISSION" preferences. The key in sp_key_name reads 0 until a denial stores -1. After
     * that, the explanation dialogs are skipped and a toast points to the system settings.
     */
    private SharedPreferences permissionSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏显示，去除顶部状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Content is set only after the window feature and flags, because requestWindowFeature
        // throws once content has been added.
        setContentView(R.layout.oral_activity_lesson_play);
        permissionSp = getSharedPreferences(sp_name,MODE_PRIVATE);
        lessonPlayPresenter = new LessonPlayPresenter();
        // The view must be attached before any presenter call, such as updateCollect from the
        // collect button.
        lessonPlayPresenter.attchView(this);
        // Registering before the post lets this activity receive any NewNeedHelpEvent sent in
        // reply through getNewNeedHelp.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new CanPostNewNeedHelpEvent());
        mTalkLessonDao = new TalkLessonDao(this);
        // Both extras must be present in this order before bindviewAndClick, which reads
        // talkLesson's hot flag, description and collect state.
        talkLesson = (TalkLesson) getIntent().getSerializableExtra("talklesson");
        mTalkLessonList = (List<TalkLesson>) getIntent().getSerializableExtra("talklessonList");
        bindviewAndClick();
        // Dereferences mNeedHelpInterFace, so it must already have been set by getNewNeedHelp.
        if (mNeedHelpInterFace.isVip()) {
            mPathMp4 = CommonConstant.STATICVIP_URL + talkLesson.getVideo();
        } else {
            mPathMp4 = CommonConstant.STATIC0_URL+ talkLesson.getVideo();
        }

        // Paths must be set before initVideo, which picks the local file when it exists.
        rightLocalPath = this.getExternalCacheDir() + "/original/vedio/" + mNeedHelpInterFace.getUserid() + "/" + talkLesson.getVoaId() + ".mp4";
        rightLocalPathFolder = this.getExternalCacheDir() + "/original/vedio/" + mNeedHelpInterFace.getUserid() + "/";
        // The folder is created up front so downloadSaveFile can write directly into it.
        saveFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_MUSIC)+"/"+mNeedHelpInterFace.getUserid());
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }

        initVideo();
        NetWorkManager.getInstance().init();
    }

    /**
     * Starts dubbing through the dispatcher when both record-audio and storage permissions are
     * granted. If either is missing and no denial has been stored, it shows a top-anchored
     * explanation and then asks. Either the granted or the denied callback dismisses that dialog.
     * After a stored denial it only shows a toast.
     */
    public void onDubbingClick() {
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (checkSelfPermission(perms[0]) == PackageManager.PERMISSION_GRANTED
        && checkSelfPermission(perms[1]) == PackageManager.PERMISSION_GRANTED) {
            // With both permissions already granted, the dispatcher calls
            // requestAudioSuccessTurnAudioRecord at once, without a prompt.
            LessonPlayActivityPermissionsDispatcher.requestAudioSuccessTurnAudioRecordWithPermissionCheck(this);
        } else {
            if (permissionSp.getInt(sp_key_name,0) == 0){
                permissionAlertDialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("配音功能需要写入权限和录音权限")
                        .create();

                Window win = permissionAlertDialog.getWindow();
                if (null != win) {
                    win.setGravity(Gravity.TOP);
                    // With gravity TOP, y moves the dialog 20 pixels down from the top edge.
                    win.getAttributes().y = 20;
                    permissionAlertDialog.show();
                }
                LessonPlayActivityPermissionsDispatcher.requestAudioSuccessTurnAudioRecordWithPermissionCheck(this);
            }else {
                Toast.makeText(OralApplication.getContext(), "请在权限管理中打开存储权限和录音权限", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reuses this instance for another lesson. It pauses, reloads both extras, and recomputes the
     * URL and paths before initVideo, then refreshes the rating, collect icon and all three tabs
     * in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mVideoView.pause();
        talkLesson = (TalkLesson) intent.getSerializableExtra("talklesson");
        mTalkLessonList = (List<TalkLesson>) intent.getSerializableExtra("talklessonList");
        // Unlike onCreate, the URL here comes from the category and voaId through OralTextUtil,
        // not from the VIP prefix.
        mPathMp4 = OralTextUtil.getVedioUrl(talkLesson.getCategory(), talkLesson.getVoaId());
        rightLocalPath = this.getExternalCacheDir() + "/original/vedio/" + mNeedHelpInterFace.getUserid() + "/" + talkLesson.getVoaId() + ".mp4";
        rightLocalPathFolder = this.getExternalCacheDir() + "/original/vedio/" + mNeedHelpInterFace.getUserid() + "/";
        initVideo();
        // parseInt throws NumberFormatException if the hot flag is not numeric. The bar's max is
        // 10.
        mDifficultyRb.setProgress(Integer.parseInt(talkLesson.getHotFlg()));
        initCllection();
        if (introductionFragment != null) {
            introductionFragment.setText(talkLesson.getDescCn());
        }
        if (recommendFragment != null) {
            recommendFragment.upData(mTalkLessonList,talkLesson.getVoaId());
        }
        if (mRankFragment != null) {
            mRankFragment.refreshData(talkLesson);
        }
    }

    /**
     * On the first sighting of a lesson (the DAO count is 0), a row is inserted for the current
     * user and the icon keeps its current image. Otherwise the icon follows the stored flag, where
     * "1" means collected.
     */
    private void initCllection() {
        if (mTalkLessonDao.hasTalkLesson(talkLesson.getVoaId()) == 0) {
            mTalkLessonDao.insertSingleLesson(OralApplication.getUserid(), talkLesson);
        } else {
            String collect = mTalkLessonDao.isCollect(talkLesson.getVoaId());
            if ("1".equals(collect)){
                mCollect.setImageResource(R.drawable.select);
            }else {
                mCollect.setImageResource(R.drawable.not_selected);
            }
        }


    }

    private void bindviewAndClick() {
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mDifficultyRb = (RatingBar) findViewById(R.id.difficulty_rb2);
        // Max 10 sets the progress scale for the hot-flag value set next.
        mDifficultyRb.setMax(10);
        mDifficultyRb.setProgress(Integer.parseInt(talkLesson.getHotFlg()));
        icMore = (ImageView) this.findViewById(R.id.ic_more);
        icMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog();
            }
        });
        mCollect = (ImageView) this.findViewById(R.id.collect);
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of "0" is treated as logged out: a login event is posted and no
                // request is sent.
                String userOfCurrentApp = OralApplication.getUserid();
                if (userOfCurrentApp.equals("0")){
                    EventBus.getDefault().post(new OralLoginEventbus());
                    return;
                }
                // The stored flag decides between "del" and "insert". The result comes back
                // through updateCollect, which writes the DAO and the icon, so nothing changes
                // locally until the presenter answers.
                String collect = mTalkLessonDao.isCollect(talkLesson.getVoaId());
                if ("1".equals(collect)) {
                    lessonPlayPresenter.updateCollect(userOfCurrentApp, talkLesson.getVoaId(), "Zaldenix", "0", 0, OralApplication.getAppid(), "del"
                            , "jptalkshow", "json");
                } else {
                    lessonPlayPresenter.updateCollect(userOfCurrentApp, talkLesson.getVoaId(), "Zaldenix", "0", 0, OralApplication.getAppid(), "insert"
                            , "jptalkshow", "json");
                }
            }
        });

        // Runs only after mCollect is bound, because initCllection sets its image.
        initCllection();

        mLoadingTv = (TextView) findViewById(R.id.loading_tv);
        mLoadingView = findViewById(R.id.loading_view);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.detail_tabs);

        // Title order must match the order in which fragments are added to mFragmentList.
        String[] titles = new String[]{"简介", "排行", "其他视频"};

        introductionFragment = IntroductionFragment.newInstance(talkLesson.getDescCn());
        mRankFragment = RankFragment.newInstance(talkLesson);
        recommendFragment = RecommendFragment.newInstance(mTalkLessonList,talkLesson.getVoaId());

        mFragmentList.add(introductionFragment);
        mFragmentList.add(mRankFragment);
        mFragmentList.add(recommendFragment);
        mFragmentAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragmentList, titles);
        // A limit of 2 keeps all three pages alive, so onNewIntent can refresh each fragment
        // directly.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Runs after setAdapter so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);

        findViewById(R.id.dubbing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDubbingClick();
            }
        });


    }

    /**
     * Builds the overflow menu from a list whose length depends on the lesson, then dispatches by
     * index.
     */
    private void showChooseDialog() {
        String downLabel = "下载";
        // The label switches to "downloaded" when the cache file exists; the entry stays in the
        // menu.
        if (checkVideoFileExist()) {
            downLabel = "已下载";
        }
        // True only when both the title and the Chinese description are non-empty. It decides only
        // whether the download entry is listed.
        boolean hasPdf = !TextUtils.isEmpty(talkLesson.getTitle())
                && !TextUtils.isEmpty(talkLesson.getDescCn());
        // With hasPdf true the list is share, PDF, download, save (indexes 0 to 3); with it false
        // the list is share, PDF, save (indexes 0 to 2).
        List<String> titles = new ArrayList<>();
        titles.add("分享");
        titles.add("导出PDF");
        if (hasPdf) {
            titles.add(downLabel);
        }
        titles.add("保存视频到相册");
        new ChooseDialog(new ChooseDialog.ChooseDialogCallback() {
            @Override
            public void select(int position) {
                // Positions are list indexes, not fixed actions. When hasPdf is false the download
                // entry is not added, so the save-to-album entry moves to index 2 and is served
                // here; with it, index 2 caches the video through downloadLesson. The save-to-album
                // entries reach downloadSaveLesson through requestWriteSuccess; only case 2 checks
                // the lock state first.
                switch (position) {
                    case 0:
                        // A locked state blocks sharing with a toast.
                        if (getLockState()) {
                            Toast.makeText(getApplicationContext(), "此功能不对未成年人开放", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String appName = mNeedHelpInterFace.getApptype();
                        if (OralApplication.getFlavor().equals("dajia")){
                            appName = "dajia";
                        }
                        // For lesson 12 on the "dajia" flavor, the link ends with
                        // /voaS/playPY.jsp?id=12&apptype=dajia.
                        String url = CommonConstant.M_URL + "/voaS/playPY.jsp?id=" + talkLesson.getVoaId() + "&apptype=" + appName;
                        mNeedHelpInterFace.shared(null, talkLesson.getPic(), url, talkLesson.getDescCn(), talkLesson.getTitle(), "快来学习啦！");
                        break;
                    case 1:
                        // Login is required. VIPs go straight to language choice, while others
                        // first see the credit notice.
                        if (mNeedHelpInterFace.isLogin()) {
                            if (mNeedHelpInterFace.isVip()) {
                                showPDFDialog(true);
                            } else {
                                showCreditDialog();
                            }
                        } else {
                            Toast.makeText(LessonPlayActivity.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (getLockState()) {
                            Toast.makeText(getApplicationContext(), "此功能不对未成年人开放", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (hasPdf) {
                            downloadLesson();
                            break;
                        }

                        if (mNeedHelpInterFace.isLogin()) {
                            // If already granted, the dispatcher runs requestWriteSuccess
                            // immediately.
                            if (ContextCompat.checkSelfPermission(LessonPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                LessonPlayActivityPermissionsDispatcher.requestWriteSuccessWithPermissionCheck(LessonPlayActivity.this);
                            } else {
                                // Without a stored denial, the dialog's OK button triggers the
                                // request; after one, only a toast is shown.
                                if (permissionSp.getInt(sp_key_name,0) == 0) {
                                    new AlertDialog.Builder(LessonPlayActivity.this)
                                            .setTitle("权限说明")
                                            .setMessage("存储权限：需要存储下载的文件")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    LessonPlayActivityPermissionsDispatcher.requestWriteSuccessWithPermissionCheck(LessonPlayActivity.this);
                                                }
                                            })
                                            .show();
                                }else {
                                    Toast.makeText(LessonPlayActivity.this, "禁止了权限，请在权限管理中打开", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            Toast.makeText(LessonPlayActivity.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 3:
                        // Index 3 exists only when the download entry was listed, and then it is
                        // save to album. Its permission flow mirrors the one above.
                        if (mNeedHelpInterFace.isLogin()) {
                            if (ContextCompat.checkSelfPermission(LessonPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                LessonPlayActivityPermissionsDispatcher.requestWriteSuccessWithPermissionCheck(LessonPlayActivity.this);
                            } else {
                                if (permissionSp.getInt(sp_key_name,0) == 0){
                                    new AlertDialog.Builder(LessonPlayActivity.this)
                                            .setTitle("权限说明")
                                            .setMessage("存储权限：需要存储下载的文件")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    LessonPlayActivityPermissionsDispatcher.requestWriteSuccessWithPermissionCheck(LessonPlayActivity.this);
                                                }
                                            })
                                            .show();
                                }else {
                                    Toast.makeText(LessonPlayActivity.this, "禁止了权限，请在权限管理中打开", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            Toast.makeText(LessonPlayActivity.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }, this, titles).showChooseDialog();
    }

    /**
     * Reads "STATE" from the "LOCK" preferences and reports locked for any value other than 2. An
     * absent key reads as 2, so the default is unlocked; a stored 1 returns true and blocks
     * sharing and the index-2 action.
     */
    private boolean getLockState(){
        if (sp == null) {
            sp = getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        }
        int ageStatus = sp.getInt("STATE", 2);
        return ageStatus != 2;
    }


    /**
     * Fills the share text resource with title_cn, title and descCn as MessageFormat arguments
     * {0}, {1} and {2}.
     */
    private static String getText(Context mContext, TalkLesson talkLesson) {
        return MessageFormat.format(mContext.getString(R.string.oral_video_share_content),
                talkLesson.getTitle_cn(), talkLesson.getTitle(), talkLesson.getDescCn());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the generated dispatcher is what runs the annotated success or denial
        // methods after a system prompt.
        LessonPlayActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Declared below its first uses but, as an instance field, initialized before onCreate runs,
     * so all uses see "record".
     */
    private String sp_key_name = "record";

    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestAudioSuccessTurnAudioRecord() {
        if (permissionAlertDialog != null) {
            permissionAlertDialog.dismiss();
        }
        stopPlaying();
        if (mNeedHelpInterFace.isLogin()) {
            long timestamp = TimeUtil.getTimeStamp();
            startActivity(DubbingActivity.buildIntent(this, talkLesson, timestamp));
        } else {
            ToastUtilOral.shortToast(this, "您还没有登录，请先登录！");
        }

    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestAudioSuccessTurnAudioRecordFail() {
        if (permissionAlertDialog != null) {
            permissionAlertDialog.dismiss();
        }
        // Stores the denial flag under the same key the storage flows read, so either denial
        // suppresses every explanation dialog afterwards.
        permissionSp.edit().putInt(sp_key_name,-1).apply();

    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void neverAsk() {
        Toast.makeText(this, "请到设置中打开权限", Toast.LENGTH_LONG).show();
    }

    /**
     * Created during field initialization on the main thread, so its callback runs there. Codes: 0
     * progress, 1 cache download finished, 2 download error, 3 album save finished with the file
     * path in obj. Returning false lets the Handler's own handleMessage run as well.
     */
    private final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    isDownloading = true;
                    long mTotal = message.arg2;
                    long mProgress = message.arg1;
                    // Widened to long before multiplying, so large byte counts do not overflow.
                    // For example, arg1 2,500,000 and arg2 10,000,000 give 250,000,000 /
                    // 10,000,000 = 25.
                    long result = mProgress * 100 / mTotal;
                    // Only stored; the timer task displays it on its next 500 ms tick.
                    mMsg = "正在下载视频  " + result + "%";
                    break;
                case 1:
                    isDownloading = false;
                    mMsgTimer.cancel();
                    // Switches to the local file only if it really exists; otherwise the loading
                    // overlay stays up.
                    if (checkVideoFileExist()) {
                        onDownloadFinish(1, mMsg);
                        Toast.makeText(LessonPlayActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    mMsgTimer.cancel();
                    isDownloading = false;
                    mLoadingView.setVisibility(View.GONE);
                    Toast.makeText(LessonPlayActivity.this, "下载异常", Toast.LENGTH_SHORT).show();
                    // Removes the partial file, so checkVideoFileExist does not treat it as cached
                    // and a retry downloads again.
                    if (checkVideoFileExist()) {
                        File file = new File(rightLocalPath);
                        file.delete();
                    }
                    break;
                case 3:
                    //下载保存完成
                    isDownloading = false;
                    mMsgTimer.cancel();
                    String contentPath = (String) message.obj;
                    // Registers the downloaded file with the album through SaveAlbumUtil before
                    // the success toast.
                    SaveAlbumUtil.saveVideo(getApplicationContext(), new File(contentPath));
                    mLoadingView.setVisibility(View.GONE);
                    Toast.makeText(LessonPlayActivity.this, "视频保存到相册成功", Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    /**
     * Does nothing when the lesson is already cached. Otherwise it pauses, checks connectivity,
     * shows the overlay and starts download; without a network it returns after a toast.
     */
    private void downloadLesson() {
        if (checkVideoFileExist()) {
            LogUtilOral.d("文件已存在");
            return;
        }
        stopPlaying();
        if (HttpStatusUtilOral.checkNetWorkConnect(this)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText("正在下载~");
        } else {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        this.download();
    }

    public void download() {
        mMsgTimer = new Timer();
        // TimerTask runs on the timer's own thread, so the text update is posted through
        // runOnUiThread. A delay of 0 and a period of 500 mean the first tick comes at once.
        mMsgTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != mMsg) {
                    LogUtilOral.d("下载进度" + mMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFinish(0, mMsg);
                        }
                    });
                }

            }
        }, 0, 500);
        // Re-checks the cache, because download is public and can be called without
        // downloadLesson's guard.
        if (!checkVideoFileExist()) {
            new DownloadFile(handler).downloadFile(mPathMp4, rightLocalPath);
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void requestWriteSuccess() {
        // Reached only through the dispatcher once storage permission is granted.
        this.downloadSaveLesson();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void requestWriteFailed() {
        permissionSp.edit().putInt(sp_key_name,-1).apply();
    }


    /**
     * VIP only. A file already in saveFile counts as saved, and no second download starts. The
     * rest follows downloadLesson, but the target is saveFile/<voaId>.mp4 and completion arrives
     * as handler code 3.
     */
    private void downloadSaveLesson() {
        if (!mNeedHelpInterFace.isVip()) {
            Toast.makeText(this, "会员才能使用此功能", Toast.LENGTH_SHORT).show();
            return;
        }

        File localFile = new File(saveFile, talkLesson.getVoaId()+".mp4");
        if (localFile.exists()) {
            LogUtilOral.d("文件已存在");
            Toast.makeText(this, "视频已保存到相册", Toast.LENGTH_SHORT).show();
            return;
        }
        stopPlaying();
        if (HttpStatusUtilOral.checkNetWorkConnect(this)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText("正在下载~");
        } else {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        this.downloadSave();
    }

    public void downloadSave() {
        mMsgTimer = new Timer();
        mMsgTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != mMsg) {
                    LogUtilOral.d("下载进度" + mMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFinish(0, mMsg);
                        }
                    });
                }

            }
        }, 0, 500);
        // The same name check as in downloadSaveLesson, so a direct call does not overwrite an
        // existing saved file.
        File localFile = new File(saveFile, talkLesson.getVoaId()+".mp4");
        if (!localFile.exists()) {
            new DownloadFile(handler).downloadSaveFile(mPathMp4, localFile.getAbsolutePath());
        }
    }

    /**
     * Code 0 shows progress text. Code 1 hides the overlay, switches the player to the cached file
     * and stores its path in the DAO for the current user.
     */
    public void onDownloadFinish(int what, String msg) {
        switch (what) {
            case 0:
                mLoadingTv.setText(msg);
                break;

            case 1:
                mLoadingView.setVisibility(View.GONE);
                setVideoAndAudio();
                mTalkLessonDao.setLocalPath(mNeedHelpInterFace.getUserid(), talkLesson.getVoaId(), rightLocalPath);
                break;
        }
    }

    /**
     * Keeps the playback point while switching source. For example, a position of 15000 ms seeks
     * to 14999 on the local file. Any player exception is printed and swallowed.
     */
    public void setVideoAndAudio() {
        try {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            int videoPosition = (int) mVideoView.getCurrentPosition();
            mVideoView.setVideoURI(Uri.fromFile(new File(rightLocalPath)));
            mVideoView.seekTo(videoPosition-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells non-VIP users that each PDF costs 20 points. Confirming opens language choice with
     * isVip false, so the points are deducted before generation.
     */
    private void showCreditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("非VIP用户每篇PDF需扣除20积分");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPDFDialog(false);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Item 0 (Japanese) sends "1", and item 1 (Chinese-Japanese bilingual) sends "0". VIPs
     * generate directly; others go through deductIntegral, which generates only after a successful
     * deduction.
     */
    public void showPDFDialog(final boolean isVip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = {"日语", "中日双语"};
        builder.setTitle("请选择导出文件的语言")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        switch (which) {
                            case 0:
                                if (isVip) {
                                    makePDF("1");
                                } else {
                                    deductIntegral(talkLesson.getVoaId(),"1");
                                }
                                break;

                            case 1:
                                if (isVip) {
                                    makePDF("0");
                                } else {
                                    deductIntegral(talkLesson.getVoaId(),"0");
                                }
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * The sign is the current time as yyyyMMddHHmmss, URL-encoded (digits pass through unchanged)
     * and then Base64-encoded. Base64.DEFAULT appends a line break. The flag parameter is only
     * passed on to makePDF.
     */
    public void deductIntegral(String lessonId, final String isEnglish) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        String string = formatter.format(curDate);
        String sign = null;
        try {
            sign = (Base64.encodeToString(URLEncoder.encode(string, "UTF-8").getBytes(), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpRetrofitManager.getInstance().getRetrofitService().updateScore(UrlConstant.UPDATE_SCORE, sign,
                mNeedHelpInterFace.getUserid(), OralApplication.getAppid(),lessonId
        ).enqueue(new Callback<UpdateScoreEntity>() {
            @Override
            public void onResponse(Call<UpdateScoreEntity> call, Response<UpdateScoreEntity> response) {
                // A PDF is made only when the HTTP call succeeds and the body's result is "200".
                // Any other result shows the failure toast, and Retrofit runs this callback on the
                // main thread.
                if (response.isSuccessful() && "200".equals(response.body().getResult())) {
                    makePDF(isEnglish);
                } else {
                    Toast.makeText(getApplicationContext(), "积分扣除失败,请查看积分！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateScoreEntity> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "积分扣除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to build the PDF for this lesson with the given language flag. The finish
     * dialog appears only when the body reports exists; a successful response without it shows
     * nothing.
     */
    void makePDF(final String isEnglish) {
        HttpRetrofitManager.getInstance().getRetrofitService().makePDF(UrlConstant.CREATE_PDF,"voa",talkLesson.getVoaId(),isEnglish)
                .enqueue(new Callback<PDFResponce>() {
                    @Override
                    public void onResponse(Call<PDFResponce> call, Response<PDFResponce> response) {
                        if (response.isSuccessful()&& response.body().isExists()){
                            showPdfFinishDialog(response.body().getPath());
                        }
                    }

                    @Override
                    public void onFailure(Call<PDFResponce> call, Throwable t) {
                        Toast.makeText(LessonPlayActivity.this,"生成pdf失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void showPdfFinishDialog(String path) {
        // The download URL is APPS_URL plus a fixed segment plus the path returned by the server.
        final String downloadPath = CommonConstant.APPS_URL + "/zaldenix" + path;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("PDF已生成 请妥善保存。")
                .setMessage("下载链接：" + downloadPath + "\n[已复制到剪贴板]\n")
                .setNegativeButton("打开", null)
                .setPositiveButton("关闭", null)
                .setNeutralButton("发送", null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // Shown before getButton and the message lookup, because AlertDialog creates its buttons
        // and message view only on show.
        dialog.show();

        try {
            //设置消息支持点击
            View messageView = dialog.getWindow().getDecorView().findViewById(android.R.id.message);
            if (null != messageView) {
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OralTextUtil.copy2ClipBoard(LessonPlayActivity.this, downloadPath);
                        Toast.makeText(LessonPlayActivity.this, "PDF下载链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replacing the button listeners after show keeps the dialog open when Open or Send is
        // pressed. Close keeps its default behavior and dismisses.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri url = Uri.parse(downloadPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = talkLesson.getTitle() + " PDF";
                mNeedHelpInterFace.shared(null,talkLesson.getPic(),downloadPath,talkLesson.getDescCn(),title,"快来学习啦！");
            }
        });

        //拷贝下载链接到剪贴板
        OralTextUtil.copy2ClipBoard(LessonPlayActivity.this, downloadPath);
        Toast.makeText(LessonPlayActivity.this, "PDF下载链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds a new control and touch listener on every call, including from onNewIntent. Back
     * finishes the activity unless a download is running, in which case the loading overlay is
     * shown again. A cached file is preferred over the remote URL.
     */
    public void initVideo() {
        final MyOnTouchListener myOnTouchListener = new MyOnTouchListener(this);
        myOnTouchListener.setSingleTapListener(mSingleTapListener);
        mVideoControl = new NormalVideoControl(this);
        mVideoControl.setMode(1);
        mVideoControl.setBackCallback(new BaseVideoControl.BackCallback() {
            @Override
            public void onBack() {
                if (!isDownloading) {
                    finish();
                } else {
                    mLoadingTv.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            }
        });
        mVideoControl.setToTvCallBack(new BaseVideoControl.ToTvCallback() {
            @Override
            public void onToTv() {
                List<String> urlsVideo = new ArrayList<>();
                List<String> titles = new ArrayList<>();
            }
        });
        mVideoView.setControls(mVideoControl);
        mVideoControl.setOnTouchListener(myOnTouchListener);
        mVideoView.setOnPreparedListener(videoPreparedListener);
        mVideoView.setOnCompletionListener(videoCompletionListener);
        if (checkVideoFileExist()) {
            mVideoView.setVideoURI(Uri.fromFile(new File(rightLocalPath)));
        }else {
            mVideoView.setVideoPath(mPathMp4);
        }
        setVideoViewParams();
    }

    /**
     * 判断本地是否存在文件
     */
    public boolean checkVideoFileExist() {
        // Follows the current lesson and user, because rightLocalPath is recomputed in onCreate
        // and onNewIntent.
        return StorageUtil.checkFileExist(rightLocalPath);
    }

    /**
     * A tap shows hidden controls and, if the video is playing, hides them again after 2000 ms. A
     * tap on visible controls hides them at once.
     */
    MyOnTouchListener.SingleTapListener mSingleTapListener = new MyOnTouchListener.SingleTapListener() {
        @Override
        public void onSingleTap() {
            if (mVideoControl != null) {
                if (mVideoControl.getControlVisibility() == View.GONE) {
                    mVideoControl.show();
                    if (mVideoView.isPlaying()) {
                        mVideoControl.hideDelayed(2000);
                    }
                } else {
                    mVideoControl.hideDelayed(0);
                }
            }
        }
    };

    OnPreparedListener videoPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            // Auto-starts only while no position has been recorded by stopPlaying.
            if (mCurPosition != 0) {
                pauseVideoPlayer("0");
            } else {
                mVideoView.start();
            }
        }
    };

    OnCompletionListener videoCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion() {
            // After completion, the video restarts and a prepared listener that only pauses is
            // installed. That listener stays until initVideo installs videoPreparedListener again.
            mVideoView.restart();
            mVideoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    pauseVideoPlayer("1");
                }
            });
        }
    };

    /**
     * Relaunches this activity with url, urls, titles and title extras.
     */
    private void chooseDevice(String targetUrl, String currentUrl, List<String> urls, List<String> titles) {
        Intent intent = new Intent(this, LessonPlayActivity.class);
        intent.putExtra("url", targetUrl);
        intent.putExtra("urls", (Serializable) urls);
        intent.putExtra("titles", (Serializable) titles);
        intent.putExtra("title", currentUrl);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes the player whenever a configuration change is delivered here, such as a
        // rotation.
        setVideoViewParams();
    }

    /**
     * Width is always the screen width. Landscape uses the full screen height, and portrait uses
     * 16:9, so a width of 1080 gives 1080 * 9 / 16 = 607.5, truncated to 607.
     */
    private void setVideoViewParams() {
        ViewGroup.LayoutParams videoViewParams = mVideoView.getLayoutParams();
        int[] screenSize = ScreenUtils.getScreenSize(this);
        videoViewParams.width = screenSize[0];

        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoViewParams.height = screenSize[1];
        } else {
            videoViewParams.height = (int) (videoViewParams.width * 9f / 16);
        }

        mVideoView.setLayoutParams(videoViewParams);
    }

    /**
     * Only a playing video records its position, and that non-zero position makes later prepares
     * pause instead of auto-start.
     */
    public void stopPlaying() {
        if (mVideoView.isPlaying()) {
            mCurPosition = mVideoView.getCurrentPosition();
            pauseVideoPlayer("0");
        }
    }

    /**
     * Pauses the player whatever the argument is.
     */
    private void pauseVideoPlayer(String needChangePlayState) {
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters, so events no longer reach a destroyed activity. Cancelling the timer stops
        // progress posts to views that are gone.
        EventBus.getDefault().unregister(this);
        if (mMsgTimer != null) {
            mMsgTimer.cancel();
        }
        if (lessonPlayPresenter != null) {
            lessonPlayPresenter.detachView();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewNeedHelp(NewNeedHelpEvent newNeedHelpEvent) {
        mNeedHelpInterFace = newNeedHelpEvent.getiNeedHelpInterFace();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void beFinish(BeFinishEvent beFinishEvent) {
        finish();
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void toast(String msg) {
        // Uses the application context, so the toast can outlive this activity.
        Toast.makeText(OralApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateCollect(String state, String operate, String success) {
        if (state.equals("insert")){
            mCollect.setImageResource(R.drawable.select);
            mTalkLessonDao.updateCollect("1",talkLesson.getVoaId());
        }else {
            mCollect.setImageResource(R.drawable.not_selected);
            mTalkLessonDao.updateCollect("0",talkLesson.getVoaId());
        }
    }
}
