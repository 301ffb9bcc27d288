/*
 * Shows a lesson's sentences for recording and scoring, then merges the recorded sentences on the
 * server and lets the user publish the merged audio to a ranking and share it. The sentences are
 * read from the local database in onCreate and handed to LessonEvaluteAdapter in onViewCreated.
 * The adapter asks this fragment to check recording permission and reports each evaluation back.
 * AudioMergerView drives the rest through its action listener: onMerge sends the sentences' remote
 * recording paths to the merge endpoint and keeps the returned URL in mergeUrlRemote, onPublish
 * posts that URL with the average score, and onShare opens a share dialog whose completion reports
 * credit through SpeakWorkPresenter. Publishing and sharing both need a logged-in account; without
 * one a LoginEventbus event is posted.
 */
package com.garderel.jplistensimple.activity.jps.fragment;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.commonlibrary.CommonConstant;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.GsonUtils;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.adapter.LessonEvaluteAdapter;
import com.garderel.jplistensimple.entity.LessonDetailBean;
import com.garderel.jplistensimple.entity.MergeAudioMeta;
import com.garderel.jplistensimple.entity.MergeAudioResponse;
import com.garderel.jplistensimple.entity.MergeAudiosResponse;
import com.garderel.jplistensimple.entity.PublishRecordResponse;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.rank.SpeakWorkMvpView;
import com.garderel.jplistensimple.rank.SpeakWorkPresenter;
import com.garderel.jplistensimple.rank.bean.SpeakRankWork;
import com.garderel.jplistensimple.sqlite.dao.BookDao;
import com.garderel.jplistensimple.sqlite.dao.LessonSenDao;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.FileUploader;
import com.garderel.jplistensimple.util.LogUtil;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.AudioMergerView;
import com.garderel.jplistensimple.view.LoadingView;
import com.garderel.jplistensimple.view.ShareDialog;
import com.garderel.jplistensimple.view.dialog.EvaluatingStudyReportDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 合成音频Fragment
 */
public class LessonAudioEvaluteFragment extends Fragment implements
        AudioMergerView.ActionListener, SpeakWorkMvpView {

    public LessonEvaluteAdapter mAdapter;
    RecyclerView recyclerView;
    AudioMergerView mAudioMergerView;
    /**
     * Null until onCreate finds arguments; replaced by switchData. Every merge and publish step
     * reads it, and the first sentence's source id serves as the lesson's voa id.
     */
    private List<LessonDetailBean> mSenList;  // 所有句子
    private MergeAudioUploadRequest mUploadRequest;  // 上传排行榜的请求
    /**
     * Server-relative path of the last successful merge. onPublish sends it as the content and
     * share responses use it as their path, so it must be set by realMerge before publishing.
     */
    private String mergeUrlRemote;
    private LoadingView mMergeDialog;
    private LoadingView mPublishDialog;
    /**
     * Handler bound to the main looper, created in onViewCreated.
     */
    private Handler mDelivery;
    private LessonSenDao lessonSenDao;
    private Context mContext;
    /**
     * Holds only the most recent permission explanation dialog, so cancelAlert can dismiss it
     * later.
     */
    private AlertDialog permissionDialog;
    private String mTitle;


    /**
     * Each time the adapter reports a finished evaluation, the merger view is reset. The null
     * check covers evaluations reported before onViewCreated has bound the view.
     */
    private LessonEvaluteAdapter.OnEvaluatedListener mEvaluatedListener = new LessonEvaluteAdapter.OnEvaluatedListener() {
        @Override
        public void onEvaluated() {
            if (mAudioMergerView == null) return;
            mAudioMergerView.reset();
        }
    };

    /**
     * Forwards share-credit requests to the presenter; the user id, voa id and share type come
     * from shareMerge.
     */
    private LessonEvaluteAdapter.ShareReporter mReporter = new LessonEvaluteAdapter.ShareReporter() {
        @Override
        public void report(int userId, int voaId, int type) {
            mPresenter.addCredit(userId, voaId, type);
        }
    };

    private SpeakWorkPresenter mPresenter;

    /**
     * The source number is stored as an int and turned into a string only when the book name is
     * looked up in onCreate and switchData.
     */
    public static LessonAudioEvaluteFragment newInstance(String title,String lessonId, int source) {
        LessonAudioEvaluteFragment fragment = new LessonAudioEvaluteFragment();
        Bundle args = new Bundle();
        args.putString("KEY_LESSON_ID", lessonId);
        args.putString("title", title);
        args.putInt("KEY_SOURCE", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SpeakWorkPresenter(mContext);
        if (getArguments() != null) {
            lessonSenDao = new LessonSenDao(MyApplication.getInstance());
            String lessonId = getArguments().getString("KEY_LESSON_ID");
            int source = getArguments().getInt("KEY_SOURCE");
            String bookName = BookDao.getInstance().getBookName(String.valueOf(source));
            mSenList = lessonSenDao.getSenList(lessonId, bookName);
            mTitle = getArguments().getString("title");
        }
    }

    private void initView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        mAudioMergerView = view.findViewById(R.id.audio_merger);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_evalute, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        mContext = getContext();
        mAdapter = new LessonEvaluteAdapter(requireActivity(), mSenList);
        mPresenter.attachView(this);
        recyclerView.setAdapter(mAdapter);
        // Runs when a row asks to record. It records directly only if every needed permission is
        // already granted; otherwise it shows an explanation dialog and asks the host activity for
        // the permissions, so the result reaches the activity, not this fragment.
        mAdapter.setCallback(holder -> {
            // From API 30 (Build.VERSION_CODES.R) only RECORD_AUDIO is checked; older versions
            // also need WRITE_EXTERNAL_STORAGE, under a separate request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (MyApplication.getInstance().checkSelfPermission(permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    permissionDialog = new AlertDialog.Builder(mContext)
                            .setTitle("权限说明")
                            .setMessage("录音权限：评测功能需要录音")
                            .create();
                    Window dialogWindow = permissionDialog.getWindow();
                    if (dialogWindow != null) {
                        WindowManager.LayoutParams params = dialogWindow.getAttributes();
                        // Pins the explanation dialog near the top of the screen, offset 50 pixels
                        // down, so the system permission prompt shown after it does not cover it.
                        params.gravity = Gravity.TOP;
                        params.y = 50;
                        dialogWindow.setAttributes(params);
                    }
                    permissionDialog.show();
                    ((Activity) mContext).requestPermissions(new String[]{permission.RECORD_AUDIO}, 2100);
                } else {
                    holder.record();
                }
            } else {
                // Either missing permission triggers the request, and the request always asks for
                // both.
                if (MyApplication.getInstance().checkSelfPermission(permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        || MyApplication.getInstance().checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionDialog = new AlertDialog.Builder(mContext)
                            .setTitle("权限说明")
                            .setMessage("读写权限：存储录音文件\n录音权限：评测功能需要录音")
                            .create();
                    Window dialogWindow = permissionDialog.getWindow();
                    if (dialogWindow != null) {
                        WindowManager.LayoutParams params = dialogWindow.getAttributes();
                        params.gravity = Gravity.TOP;
                        params.y = 50;
                        dialogWindow.setAttributes(params);
                    }
                    permissionDialog.show();
                    ((Activity) mContext).requestPermissions(new String[]{permission.RECORD_AUDIO, permission.WRITE_EXTERNAL_STORAGE}, 2000);
                } else {
                    holder.record();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // With no item animator, row rebinds after notifyDataSetChanged or score updates are not
        // animated.
        recyclerView.setItemAnimator(null);
        mAdapter.setShareReporter(mReporter);
        mAdapter.setEvaluatedListener(mEvaluatedListener);

        mDelivery = new Handler(Looper.getMainLooper());
        mAudioMergerView.setActionListener(this);
        mMergeDialog = new LoadingView(getContext());
        mPublishDialog = new LoadingView(getContext());
    }

    /**
     * Dismisses the last explanation dialog if one was ever created; it does nothing before the
     * first permission request.
     */
    public void cancelAlert(){
        if (permissionDialog!=null)permissionDialog.dismiss();
    }

    /**
     * Re-reads the sentence list from the same arguments and pushes it into the adapter. It relies
     * on lessonSenDao having been created in onCreate, which happens under the same argument
     * check.
     */
    public void switchData(){
        if (getArguments() != null) {
            String lessonId = getArguments().getString("KEY_LESSON_ID");
            int source = getArguments().getInt("KEY_SOURCE");
            String bookName = BookDao.getInstance().getBookName(String.valueOf(source));
            mSenList = lessonSenDao.getSenList(lessonId, bookName);
            mTitle = getArguments().getString("title");
        }
        if (mAdapter!=null && mSenList!=null){
            mAdapter.setSearchBeanList(mSenList);
            mAdapter.notifyDataSetChanged();
        }
    }
    void showInfo() {
        ToastUtil.showToast(getContext(), "请到设置中打开录音和存储权限才能正常使用程序功能!");
    }

    @Override
    public void onMerge() {
        realMerge();
    }

    private void realMerge() {

        // With no sentences there is nothing to merge, and the voa id read below would fail on an
        // empty list.
        if (mSenList == null || mSenList.isEmpty()) return;

        List<String> audioFiles = new ArrayList<>(mSenList.size());
        MergeAudioMeta meta = new MergeAudioMeta();
        meta.voaId = Integer.parseInt(mSenList.get(0).getSourceid());
        meta.title = mTitle;
        double score = 0;
        // Counts a sentence only if its local .mp4 exists and it is marked as recorded. Each
        // counted getScore() is scaled by 20 and summed; for example 3.33 and 4.0 add 66.6 and
        // 80.0, giving 146.6.
        for (LessonDetailBean be : mSenList) {
            String file = Constant.LESSON_RECORD_PATH + mSenList.get(0).getSourceid() + "/" + be.getIdindex() + ".mp4";
            if (new File(file).exists()&&be.getIsRecord()==1) {
                audioFiles.add(file);
                score += (be.getScore()*20.0);
            }
        }

        // True only when every sentence has a counted local recording.
        meta.isAllDone = mSenList.size() == audioFiles.size();

        // At least two sentences must be counted. The check also keeps the division below from
        // seeing zero.
        if (audioFiles.size()<2){
            ToastUtil.showToast(getContext(), "至少读两句方可进行合成!");
            return;
        }
        // The cast applies to score before the division, so the sum is truncated and then
        // integer-divided: 146.6 becomes 146, and 146 / 2 gives 73.
        meta.score = (int) score / audioFiles.size();
        mMergeDialog.show();
        StringBuilder files = new StringBuilder();
        // The server merges remote paths, not local files. Each recorded sentence with a non-empty
        // remote path is appended with a trailing comma, giving for instance "a,b,".
        for (int i = 0; i < mSenList.size(); i++) {
            if (mSenList.get(i).getIsRecord()==1&&!TextUtils.isEmpty(mSenList.get(i).getRecordPathRemote()))
            files.append(mSenList.get(i).getRecordPathRemote() + ",");
        }
        HttpRetrofitManager.getInstance().getRetrofitService()
                .mergeAudios(Constant.MERGE_AUDIOS_URL, CommonUtils.getLessonSource(SPUtil.Instance().loadInt1("1")), files.toString())
                .enqueue(new Callback<MergeAudiosResponse>() {
                    @Override
                    public void onResponse(Call<MergeAudiosResponse> call, Response<MergeAudiosResponse> response) {
                        LogUtil.d(call.request().url().toString());
                        mMergeDialog.dismiss();
                        // Success needs both a body and result equal to 1; anything else,
                        // including an HTTP error with no body, shows the failure toast.
                        if (response.body()==null||response.body().result != 1){
                            ToastUtil.showToast(mContext,"合成失败，请稍后再试");
                        }else {
                            mergeUrlRemote = response.body().URL;
                            ToastUtil.showToast(mContext, "合成成功");
                            // The merger view gets the full playback URL built from the server
                            // prefix, "/voa/" and the returned path, along with the meta holding
                            // the average score.
                            mAudioMergerView.setAudioFile(CommonConstant.NEW_DUBBING_PREFIX+"/voa/"+mergeUrlRemote, meta);

                            // The report dialog uses the average score and the number of counted
                            // local recordings, not the number of remote paths sent.
                            EvaluatingStudyReportDialog.getInstance().init(mContext).setData(mSenList,meta.score,audioFiles.size()).prepare().show();
                        }
                    }

                    @Override
                    public void onFailure(Call<MergeAudiosResponse> call, Throwable t) {
                        mMergeDialog.dismiss();
                        ToastUtil.showToast(mContext,"合成失败，请稍后再试");
                    }
                } );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.stopAudio();
        mAudioMergerView.destroy();
    }

    @Override
    public void onPublish(File file, MergeAudioMeta metaData) {
        // Without login nothing is sent; the user is asked to log in through a LoginEventbus
        // event.
        if (AccountManager.newInstance().isLogin()) {
            mPublishDialog.show();
            // The publish action stays disabled while the request runs. Every outcome except
            // success turns it back on, so publishing can be retried.
            mAudioMergerView.setPublish(false);

            // The score is the integer average computed in realMerge, and the content is
            // mergeUrlRemote, not the local file passed in.
            String url = Constant.PUBLISH_RECORD_URL+
                    "&topic=" + CommonUtils.getLessonSource(SPUtil.Instance().loadInt1("1")) +
                    "&userid=" + AccountManager.newInstance().getUserId() +
                    "&voaid=" + mSenList.get(0).getSourceid() +
                    "&score=" + metaData.score +
                    "&shuoshuotype=4"+
                    "&content=" + mergeUrlRemote+
                    "&rewardVersion=1" +
                    "&appid=274";
            LogUtil.e(url);

            HttpRetrofitManager.getInstance().getRetrofitService().publishRecord(url)
                    .enqueue(new Callback<PublishRecordResponse>() {
                        @Override
                        public void onResponse(Call<PublishRecordResponse> call, Response<PublishRecordResponse> response) {
                            mPublishDialog.dismiss();

                            // A missing body counts as a silent failure: publishing is enabled
                            // again and no toast is shown.
                            if (response.body() == null) {
                                mAudioMergerView.setPublish(true);
                                return;
                            }

                            // Either an "Ok" message or ResultCode "501" is treated as published.
                            // AddScore and ShuoshuoId are then parsed as integers.
                            if ("Ok".equals(response.body().Message) || "501".equals(response.body().ResultCode)) {
                                if (Integer.parseInt(response.body().AddScore) > 0) {
                                    ToastUtil.showToast(mContext, "发布排行榜成功！获取" + response.body().AddScore + "积分");
                                } else {
                                    ToastUtil.showToast(mContext, "发布排行榜成功!");
                                }
                                showReward(response.body());

                                // Sharing is enabled only after a successful publish, because the
                                // share data needs the ShuoshuoId returned here.
                                mAudioMergerView.setEnableShare(true);
                                MergeAudioResponse shareResponse = new MergeAudioResponse();
                                shareResponse.path = mergeUrlRemote;
                                shareResponse.credit = Integer.parseInt(response.body().AddScore);
                                shareResponse.id = Integer.parseInt(response.body().ShuoshuoId);
                                shareResponse.imgUrl = Constant.SHARE_ICON_URL+"biaori.png";
                                shareResponse.username = AccountManager.newInstance().getUserName();
                                shareResponse.title = metaData.title;
                                shareResponse.voaId = metaData.voaId;
                                mAudioMergerView.setResponse(shareResponse);
                            } else {
                                mAudioMergerView.setPublish(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<PublishRecordResponse> call, Throwable t) {
                            mPublishDialog.dismiss();
                            mAudioMergerView.setPublish(true);
                            ToastUtil.showToast(getContext(), "上传时出错，请稍后再试!");
                        }
                    });
        } else {
            ToastUtil.showToast(getContext(), "请先登录!");
            EventBus.getDefault().post(new LoginEventbus());
        }
    }

    private void showReward(PublishRecordResponse httpResponse) {
        // A reward string of "0" shows nothing. Any other value is parsed as an integer and shown
        // in a dialog.
        if (!httpResponse.getReward().equals("0")){
            // 奖励以分为单位，换算成元
            float totalReward = Integer.parseInt(httpResponse.getReward())/100f;
            // With "#.##", a reward of "150" becomes 1.5f and is shown as "1.5", and "200" is
            // shown as "2".
            DecimalFormat df = new DecimalFormat("#.##");
            new AlertDialog.Builder(requireContext())
                    .setTitle("恭喜您！")
                    .setMessage("本次学习获得"+df.format(totalReward)+"元红包奖励,已自动存入您的钱包账户。\n红包可在【示例学堂】微信公众号提现，继续学习领取更多红包奖励吧！")
                    .setPositiveButton("好的", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    @Override
    public void onShare(MergeAudioResponse response) {
        shareMerge(response);
    }

    /**
     * Opens the share dialog for a published merge. Credit for a completed share is reported only
     * for a logged-in user; cancelled or failed shares only show a toast.
     */
    public void shareMerge(MergeAudioResponse response) {
        new ShareDialog(getContext())
                .setShareTitle("分享")
                .setShareStuff(response)
                .setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        int type = 46; // Moments, QZone and other platforms
                        String name = platform.getName();
                        // Only QQ and WeChat friend shares use the friend type; every other
                        // platform keeps the default.
                        if (name.equals(QQ.NAME) || name.equals(Wechat.NAME)) {
                            type = 45; // Friend
                        }

                        if (AccountManager.newInstance().isLogin()){
                            int userId = AccountManager.newInstance().getUserId();
                            mReporter.report(userId, response.voaId, type);

                        }else {
                            ToastUtil.showToast(getContext(), "登陆后分享可获取积分!");
                            EventBus.getDefault().post(new LoginEventbus());
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showToast(getContext(), "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showToast(getContext(), "分享已取消");
                    }
                })
                .show();
    }

    @Override
    public void onShareCreditAdded(int addedCredit, int totalCredit) {
        // Shows the credit counts only when both are positive; otherwise it shows a plain success
        // toast.
        if (addedCredit > 0 && totalCredit > 0) {
            String msg = "分享成功，增加了" + addedCredit + "积分，共有" + totalCredit + "积分";
            ToastUtil.showToast(getContext(), msg);
        } else {
            ToastUtil.showToast(getContext(), "分享成功");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses merger playback when the fragment becomes hidden. The getView check skips hint
        // changes made before the view, and so mAudioMergerView, exist.
        if (getUserVisibleHint() == false && getView() != null) {
            mAudioMergerView.clickPause();
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void setSwipeContainer(boolean b) {

    }

    @Override
    public void onUserWorksLoaded(List<SpeakRankWork> list) {

    }

    /**
     * Upload request for a merged audio file. It pairs the file and its meta with the publishing
     * user's id and name, which are sent as form parameters.
     */
    private static class MergeAudioUploadRequest
            extends FileUploader.UploadRequest<MergeAudioStuff, MergeAudioResponse> {

        public int userId;
        public String username;

        MergeAudioUploadRequest(MergeAudioStuff stuff, int userId, String username) {
            super(stuff);
            this.userId = userId;
            this.username = username;
        }

        @Override
        protected String buildUploadUrl() {
            return CommonConstant.VOA_URL + "/voa/UnicomApi";
        }

        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("protocol", "60002");
            params.put("platform", "android");
            params.put("format", "json");

            params.put("score", String.valueOf(mUploadable.meta.score));
            params.put("shuoshuotype", String.valueOf(4));
            params.put("topic", "biaori");
            params.put("userid", String.valueOf(userId));
            params.put("username", EnDecodeUtils.encode(username));
            params.put("voaid", String.valueOf(mUploadable.meta.voaId));
            return params;
        }

        @Override
        protected MergeAudioResponse parseResponse(String body) {
            MergeAudioResponse response = GsonUtils.toObject(body, MergeAudioResponse.class);
            response.voaId = mUploadable.meta.voaId;
            response.imgUrl = mUploadable.meta.imgUrl;
            response.title = mUploadable.meta.title;
            response.titleCn = mUploadable.meta.titleCn;
            response.description = mUploadable.meta.description;
            response.username = username;
            return response;
        }
    }

    /**
     * Pairs the file to upload with the meta that describes it; the upload request reads the meta
     * for its parameters and for filling in its response.
     */
    private static class MergeAudioStuff implements FileUploader.Uploadable {
        public File file;
        public MergeAudioMeta meta;

        MergeAudioStuff(File file, MergeAudioMeta meta) {
            this.file = file;
            this.meta = meta;
        }

        @Override
        public File getUploadedFile() {
            return file;
        }
    }
}
