/*
 * Shows the sentences of the current lesson for recording and scoring, merges the recorded
 * sentences into one remote audio, publishes it to the ranking list and shares it. The sentence
 * list is copied from the application-wide text list, and SearchWordAdapter drives recording and
 * playback for each row. Runtime permissions go through PermissionsDispatcher. onMerge stores the
 * server's merged file name in mergeUrlRemote, and onPublish and the share response both read it,
 * so merging has to succeed before publishing is meaningful. Re-evaluating any sentence resets the
 * merger view, which forces a fresh merge.
 */
package com.garderel.jplistensimple.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.garderel.jplistensimple.adapter.SearchWordAdapter;
import com.garderel.jplistensimple.entity.DetailInfoBean;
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
import com.garderel.jplistensimple.util.FileUploader;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.AudioMergerView;
import com.garderel.jplistensimple.view.LoadingView;
import com.garderel.jplistensimple.view.ShareDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays three callback roles: the adapter asks it for permissions, AudioMergerView reports merge,
 * publish and share actions to it, and SpeakWorkPresenter uses it as its view.
 */
@RuntimePermissions
public class AudioEvaluteFragment extends Fragment implements SearchWordAdapter.PermissionRequester, AudioMergerView.ActionListener, SpeakWorkMvpView {

    RecyclerView recyclerView;
    AudioMergerView mAudioMergerView;
    public SearchWordAdapter mAdapter;
    /**
     * Set only when a merge succeeds, and read later as the publish "content" parameter and as the
     * shared path; it keeps the previous merge's value until a later success overwrites it.
     */
    private String mergeUrlRemote;
    private LoadingView mPublishDialog;
    private LoadingView mMergeDialog;
    private Context mContext;
    private List<DetailInfoBean.ItemListBean.TextListBean> textList = new ArrayList<>();
    private SpeakWorkPresenter mPresenter;
    /**
     * After a new evaluation the merged audio no longer matches the recordings, so the merger view
     * goes back to its initial state.
     */
    private SearchWordAdapter.OnEvaluatedListener mEvaluatedListener = new SearchWordAdapter.OnEvaluatedListener() {
        @Override
        public void onEvaluated() {
            mAudioMergerView.reset();
        }
    };
    /**
     * Shared by the adapter's share flow and shareMerge below, so both report share credit through
     * the same presenter call.
     */
    private SearchWordAdapter.ShareReporter mReporter = new SearchWordAdapter.ShareReporter() {
        @Override
        public void report(int userId, int voaId, int category) {
            mPresenter.addCredit(userId, voaId, category);
        }
    };

    public static AudioEvaluteFragment newInstance() {
        AudioEvaluteFragment fragment = new AudioEvaluteFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SpeakWorkPresenter(mContext);
    }

    private void initView(View view) {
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
        // Callbacks and dialogs below use mContext, so it must be assigned before they are built.
        mContext = getContext();
        // The fragment keeps its own list instance, which it hands to the adapter; notifyAdapter
        // later refills this same instance instead of replacing it.
        textList.clear();
        textList.addAll(MyApplication.getInstance().getTextList());
        mAdapter = new SearchWordAdapter(getContext(), textList, 0);
        mPresenter.attachView(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // With no item animator, refreshing a row redraws it directly without the default change
        // animation.
        recyclerView.setItemAnimator(null);
        mAdapter.setRequestPermissionCallback(this);
        mAdapter.setShareReporter(mReporter);
        mAdapter.setEvaluatedListener(mEvaluatedListener);
        mAudioMergerView.setActionListener(this);
        // Both loading dialogs are created once here and reused by every merge and publish
        // request.
        mMergeDialog = new LoadingView(mContext);
        mPublishDialog = new LoadingView(mContext);
    }

    /**
     * Refills the list in place because the adapter holds this exact reference, then tells the
     * adapter to redraw from the new content.
     */
    public void notifyAdapter() {
        textList.clear();
        textList.addAll(MyApplication.getInstance().getTextList());
        mAdapter.notifyDataset();
    }

    @Override
    public void requestEvaluate(SearchWordAdapter.SentenceViewHolder viewHolder) {
        // The dispatcher runs requestRecord right away if every permission is already granted;
        // otherwise it prompts and routes the outcome to the matching denied or never-ask handler.
        AudioEvaluteFragmentPermissionsDispatcher.requestRecordWithPermissionCheck(this, viewHolder);
    }

    @Override
    public void requestFilePermission(SearchWordAdapter.SentenceViewHolder viewHolder) {
        AudioEvaluteFragmentPermissionsDispatcher.requestFilePlayWithPermissionCheck(this, viewHolder);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestFilePlay(SearchWordAdapter.SentenceViewHolder viewHolder) {
        viewHolder.requestFilePlayGranted();
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestRecord(SearchWordAdapter.SentenceViewHolder viewHolder) {
        viewHolder.onEvaluatePermissionGranted();
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestEvaluateDenied() {
        ToastUtil.showToast(getContext(), "申请权限失败,请打开录音和存储权限才能正常使用程序功能!");
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestFileDenied() {
        ToastUtil.showToast(getContext(), "申请权限失败,请打开存储权限才能正常使用程序功能!");
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showInfo() {
        ToastUtil.showToast(getContext(), "请到设置中打开录音和存储权限才能正常使用程序功能!");
    }


    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showInfo1() {
        ToastUtil.showToast(getContext(), "请到设置中打开存储权限才能正常使用程序功能!");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never sees the user's answer, so the granted
        // method would not run after the system prompt.
        AudioEvaluteFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onMerge() {
        // Two passes over the sentences: the first counts locally recorded files and totals the
        // score, the second collects remote paths to send for merging.
        List<DetailInfoBean.ItemListBean.TextListBean> listBeans = MyApplication.getInstance().getTextList();
        List<String> filePaths = new ArrayList<>(listBeans.size());
        final MergeAudioMeta metaData = new MergeAudioMeta();
        metaData.voaId = MyApplication.getInstance().getTextList().get(0).getTitleNum();
        metaData.title = MyApplication.getInstance().getTextList().get(0).getTitleName();
        double score = 0;
        for (DetailInfoBean.ItemListBean.TextListBean item : listBeans) {
            // Every sentence's file is looked up in a folder named after the first sentence's
            // title number, e.g. RECORD_PATH + "123/" + the sentence's local record name.
            String filePath = Constant.RECORD_PATH + MyApplication.getInstance().getTextList().get(0).getTitleNum() + "/" + item.getRecordPathLocal();
            // A sentence counts only when it is flagged as recorded and its local file still
            // exists on disk.
            if (new File(filePath).exists() && item.getIsRecord() == 1) {
                filePaths.add(filePath);
                // Each sentence score is scaled by 20; for example, sentence scores 4.2 and 3.1
                // add up to 84 + 62 = 146.
                score += item.getScore() * 20.0;
            }
        }
        // True only when every sentence in the lesson passed the check above.
        metaData.isAllDone = (listBeans.size() == filePaths.size());
        // Merging needs at least two recorded sentences; with fewer, the view is reset so the user
        // can try again.
        if (filePaths.size() < 2) {
            ToastUtil.showToast(getContext(), "至少读两句方可进行合成!");
            mAudioMergerView.reset();
            return;
        }
        // The cast applies to score before the division, so this is integer division: 146 becomes
        // 146, and 146 / 2 = 73.
        metaData.score = (int) score / filePaths.size();
        mMergeDialog.show();
        // Comma-separated remote paths of all recorded sentences
        StringBuilder audioPaths = new StringBuilder();
        // This pass checks only the recorded flag and a non-empty remote path, not the local
        // files; every path is followed by a comma, giving for example "a.mp3,b.mp3,".
        for (int i = 0; i < listBeans.size(); i++) {
            if (listBeans.get(i).getIsRecord() == 1 && !TextUtils.isEmpty(listBeans.get(i).getRecordPathRemote())) {
                audioPaths.append(listBeans.get(i).getRecordPathRemote() + ",");
            }
        }
        HttpRetrofitManager.getInstance().getRetrofitService().mergeAudios(Constant.MERGE_AUDIOS_URL, "biaori", audioPaths.toString()).enqueue(new Callback<MergeAudiosResponse>() {
            @Override
            public void onResponse(Call<MergeAudiosResponse> call, Response<MergeAudiosResponse> response) {
                mMergeDialog.dismiss();
                if (response.body() != null && response.body().result == 1) {
                    mergeUrlRemote = response.body().URL;
                    ToastUtil.showToast(mContext, "合成成功");
                    // The playable address is the dubbing prefix + "/voa/" + the file name the
                    // server returned, and metaData goes along for a later publish.
                    mAudioMergerView.setAudioFile(CommonConstant.NEW_DUBBING_PREFIX + "/voa" + "/" + mergeUrlRemote, metaData);
                } else {
                    mAudioMergerView.reset();
                    ToastUtil.showToast(mContext, "合成失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<MergeAudiosResponse> call, Throwable t) {
                mMergeDialog.dismiss();
                mAudioMergerView.reset();
                ToastUtil.showToast(mContext, "合成失败，请稍后再试");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any sentence audio the adapter is still playing so it does not outlive the
        // fragment.
        mAdapter.stopAudio();
    }

    @Override
    public void onPublish(File file, MergeAudioMeta metaData) {
        // Publishing requires a login; otherwise a LoginEventbus event is posted so the login flow
        // can start.
        if (AccountManager.newInstance().isLogin()) {
            mPublishDialog.show();
            // The publish button stays disabled while the request is in flight, and only the
            // failure branches re-enable it.
            mAudioMergerView.setPublish(false);
            // The query carries user id, lesson id, the averaged score, and the merged file name
            // from the last successful merge as content.
            final String url = Constant.PUBLISH_RECORD_URL + "&topic=biaori&userid=" + AccountManager.newInstance().getUserId() + "&voaid=" + metaData.voaId + "&score=" + metaData.score + "&shuoshuotype=4&content=" + mergeUrlRemote + "&rewardVersion=1&appid=YOUR_APP_ID";
            Log.e("publishdebug", url);
            HttpRetrofitManager.getInstance().getRetrofitService().publishRecord(url).enqueue(new Callback<PublishRecordResponse>() {
                @Override
                public void onResponse(Call<PublishRecordResponse> call, Response<PublishRecordResponse> response) {
                    mPublishDialog.dismiss();
                    // Both a Message of "Ok" and a ResultCode of "501" count as a successful
                    // publish.
                    if (response.body() != null && ("Ok".equals(response.body().Message) || "501".equals(response.body().ResultCode))) {
                        // AddScore is parsed as an integer; a positive value is shown to the user
                        // as the points earned.
                        if (Integer.parseInt(response.body().AddScore) > 0) {
                            ToastUtil.showToast(mContext, "发布排行榜成功！获取" + response.body().AddScore + "积分");
                        } else {
                            ToastUtil.showToast(mContext, "发布排行榜成功!");
                        }
                        // Any reward other than "0" opens the reward dialog.
                        if (!response.body().getReward().equals("0")) {
                            showReward(response.body().reward);
                        }
                        // Sharing opens up only after a successful publish; the response built
                        // here supplies the path, credit, post id, icon and title that the share
                        // dialog uses.
                        mAudioMergerView.setEnableShare(true);
                        MergeAudioResponse mergeAudioResponse = new MergeAudioResponse();
                        mergeAudioResponse.path = mergeUrlRemote;
                        mergeAudioResponse.credit = Integer.parseInt(response.body().AddScore);
                        mergeAudioResponse.id = Integer.parseInt(response.body().ShuoshuoId);
                        mergeAudioResponse.imgUrl = Constant.SHARE_ICON_URL + "biaori.png";
                        mergeAudioResponse.username = AccountManager.newInstance().getUserName();
                        mergeAudioResponse.title = metaData.title;
                        mergeAudioResponse.voaId = metaData.voaId;

                        mAudioMergerView.setResponse(mergeAudioResponse);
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

    public void showReward(String reward) {
        // The new Handler is bound to the calling thread's looper, so the dialog is posted and
        // appears after the current callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reward.equals("0")) {
                    // reward is given in cents
                    double reward2 = Integer.parseInt(reward) / 100f;
                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                    // requireActivity() supplies the dialog's host activity and throws if the
                    // fragment has already been detached when the posted task runs.
                    new AlertDialog.Builder(requireActivity())
                            .setTitle("恭喜您！")
                            .setMessage("本次学习获得" + decimalFormat.format(reward2) + "元红包奖励," + "已自动存入您的钱包账户。\n" +
                                    "红包可在【示例学堂】微信公众号提现，继续学习领取更多红包奖励吧！")
                            .setPositiveButton("好的", (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                }
            }
        });
    }

    /**
     * Required by SpeakWorkMvpView; this screen has no swipe container, so the call does nothing.
     */
    @Override
    public void setSwipeContainer(boolean enable) {

    }

    /**
     * Required by SpeakWorkMvpView; user works are not shown on this screen.
     */
    @Override
    public void onUserWorksLoaded(List<SpeakRankWork> data) {

    }

    @Override
    public void onShare(MergeAudioResponse response) {
        shareMerge(response);
    }

    /**
     * Opens the share dialog for the published merge; on a completed share the platform is mapped
     * to a category and reported for credit.
     */
    public void shareMerge(MergeAudioResponse response) {
        new ShareDialog(getContext())
                .setShareTitle("分享")
                .setShareStuff(response)
                .setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int category, HashMap<String, Object> hashMap) {
                        String platformName = platform.getName();
                        int shareCategory;
                        // QQ and WeChat friends count as 45, every other platform as 46
                        if (platformName.equals(QQ.NAME) || platformName.equals(Wechat.NAME)) {
                            shareCategory = 45;
                        } else {
                            shareCategory = 46;
                        }
                        // Credit can be reported only with a user id, so an anonymous share
                        // prompts for login instead.
                        if (AccountManager.newInstance().isLogin()) {
                            int userId = AccountManager.newInstance().getUserId();
                            mReporter.report(userId, response.voaId, shareCategory);
                        } else {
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
    public void onShareCreditAdded(int credit, int totalCredit) {
        // The credit counts are shown only when both are positive; otherwise a plain success
        // message appears.
        if (credit > 0 && totalCredit > 0) {
            String msg = "分享成功，增加了" + credit + "积分，共有" + totalCredit + "积分";
            ToastUtil.showToast(getContext(), msg);
        } else {
            ToastUtil.showToast(getContext(), "分享成功");
        }
    }

    /**
     * Required by SpeakWorkMvpView; presenter messages are ignored here.
     */
    @Override
    public void showMessage(String msg) {

    }

    /**
     * Wraps a merged audio file together with its metadata so FileUploader can get the file to
     * upload while the request can still read the metadata.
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

    /**
     * Upload request for a merged audio: the URL, form parameters and response parsing each come
     * from one of the overrides below.
     */
    private static class MergeAudioUploadRequest extends FileUploader.UploadRequest<MergeAudioStuff, MergeAudioResponse> {
        public int userId;
        public String username;

        MergeAudioUploadRequest(MergeAudioStuff uploadable, int userId, String username) {
            super(uploadable);
            this.userId = userId;
            this.username = username;
        }

        @Override
        protected String buildUploadUrl() {
            return CommonConstant.VOA_URL + "/voa/UnicomApi";
        }

        /**
         * The form fields mirror the publish query in onPublish: the same topic, type 4, user id,
         * lesson id and score, plus an encoded user name.
         */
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
            // The user name is passed through EnDecodeUtils.encode before it is added as a form
            // field.
            params.put("username", EnDecodeUtils.encode(username));
            params.put("voaid", String.valueOf(mUploadable.meta.voaId));
            return params;
        }

        @Override
        protected MergeAudioResponse parseResponse(String jsonString) {
            // Gson fills the server fields, then the lesson fields the server does not return (id,
            // image, titles, description) and the user name are copied in from the request.
            MergeAudioResponse response = GsonUtils.toObject(jsonString, MergeAudioResponse.class);
            response.voaId = mUploadable.meta.voaId;
            response.imgUrl = mUploadable.meta.imgUrl;
            response.title = mUploadable.meta.title;
            response.titleCn = mUploadable.meta.titleCn;
            response.description = mUploadable.meta.description;
            response.username = username;
            return response;
        }
    }
}
