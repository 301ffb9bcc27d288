/*
 * Startup setup for the app's third-party SDKs and library modules. create runs as an
 * androidx.startup Initializer: it bumps a stored counter, initializes databases and modules,
 * starts share setup on a background thread, requests pre-verification and configures favorites.
 * The static init is a separate path that create does not call; it configures analytics, privacy
 * consent, ad options, the OAID and the course and headline modules.
 */
package com.garderel.jplistensimple;

import static android.content.Context.MODE_PRIVATE;
import static com.garderel.jplistensimple.BuildConfig.TEMPLATE_SCREEN_AD_KEY_BD;
import static com.garderel.jplistensimple.BuildConfig.TEMPLATE_SCREEN_AD_KEY_CSJ;
import static com.garderel.jplistensimple.BuildConfig.TEMPLATE_SCREEN_AD_KEY_KS;
import static com.garderel.jplistensimple.BuildConfig.TEMPLATE_SCREEN_AD_KEY_YLH;
import static java.util.Collections.emptyList;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.PreVerifyCallback;
import cn.fly.verify.common.exception.VerifyException;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.headlinelibrary.IHeadline;
import com.zaldenix.imooclib.IMooc;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.favor.BasicFavor;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.garderel.jplistensimple.sqlite.DbManager;
import com.mob.MobSDK;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.commonsdk.UMConfigure;
import com.yd.saas.ydsdk.manager.YdConfig;
import com.youdao.sdk.common.OAIDHelper;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalHome;
import personal.iyuba.personalhomelibrary.ui.publish.PublishDoingActivity;

public class AppInit implements Initializer<String> {
    public static void init(Context context) {
        // The channel read here is passed to UMConfigure as its channel argument.
        String appName = ChannelReaderUtil.getChannel(context);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, appName);//友盟初始化
        MobSDK.submitPolicyGrantResult(true);//Mob SDK：同意用户隐私政策。
        FlyVerify.submitPolicyGrantResult(true);//FlyVerify SDK：同意用户隐私政策。
        FlyVerify.setDebugMode(false);//FlyVerify SDK：关闭debug模式。

        // If the native library is not packaged, this throws UnsatisfiedLinkError and every later
        // step in init is skipped.
        System.loadLibrary("msaoaidsec");
        // These options are set before YoudaoSDK.init, so they are already in place when the SDK
        // starts.
        YouDaoAd.getYouDaoOptions().setCanObtainAndroidId(false);
        YouDaoAd.getYouDaoOptions().setAppListEnabled(false);
        YouDaoAd.getYouDaoOptions().setPositionEnabled(false);
        YouDaoAd.getYouDaoOptions().setSdkDownloadApkEnabled(true);
        YouDaoAd.getYouDaoOptions().setDeviceParamsEnabled(false);
        YouDaoAd.getYouDaoOptions().setWifiEnabled(false);
        YouDaoAd.getYouDaoOptions().setAllowRegisterAppAdded(false);
        YouDaoAd.getNativeDownloadOptions().setConfirmDialogEnabled(true);

        YoudaoSDK.init(context);
        // OAIDHelper is initialized before the callback below can call setOAID on it.
        OAIDHelper.getInstance().init(context);
        //获取OAID后交给有道SDK
        new MyOaidHelper(new MyOaidHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(@NonNull String oaid) {
                OAIDHelper.getInstance().setOAID(oaid);
            }
        }).getDeviceIds(context);

        // The same "274" string goes to YdConfig, IMooc, IHeadline, PersonalHome and BasicFavor,
        // so a change must be made in every call.
        YdConfig.getInstance().init(context, "274");
        IMooc.init(context,"274", "lovejp");//微课初始化
        IMooc.setEnableShare(true);
        IMooc.setAdAppId("2741");
        IMooc.setEnableAd(false);
        // The four template keys come from BuildConfig, and the fifth slot is passed as null.
        IMooc.setYdsdkTemplateKey(TEMPLATE_SCREEN_AD_KEY_CSJ, TEMPLATE_SCREEN_AD_KEY_YLH, TEMPLATE_SCREEN_AD_KEY_KS, TEMPLATE_SCREEN_AD_KEY_BD, null);
        // Debug and ad flags are set before IHeadline.init, and the share and store flags after
        // it.
        IHeadline.setDebug(false);
        IHeadline.setEnableAd(false);
        IHeadline.init(context, "274", "爱日语");
        IHeadline.setAdAppId("2741");
        IHeadline.setYdsdkTemplateKey(TEMPLATE_SCREEN_AD_KEY_CSJ, TEMPLATE_SCREEN_AD_KEY_YLH, TEMPLATE_SCREEN_AD_KEY_KS, TEMPLATE_SCREEN_AD_KEY_BD, null);
        IHeadline.setEnableShare(true);
        IHeadline.setEnableGoStore(false);
    }

    @NonNull
    @Override
    public String create(@NonNull Context context) {
        // Counts calls to create in a private preferences file. On first run the count reads the
        // default 0 and stores 1. apply() writes asynchronously.
        SharedPreferences sp = context.getSharedPreferences("COLLECTED_PERSONAL", MODE_PRIVATE);
        int count = sp.getInt("OAID", 0);
        sp.edit().putInt("OAID", count+1).apply();
        // The movie and favorite databases are initialized before the modules set up below.
        DBManager.init(context);
        BasicFavorDBManager.init(context);
        PersonalHome.setEnableShare(true);
        PersonalHome.init(context,"274", context.getResources().getString(R.string.my_app_name));
        PersonalHome.setMainPath("com.garderel.jplistensimple.activity.MainActivity");
        PersonalHome.setCategoryType("biaori");
        // This is a static flag, so it holds for every later use of PublishDoingActivity.
        PublishDoingActivity.IS_JAPANESE_APP = true;

        PrivacyInfoHelper.init(context);
        // Approval is recorded as true with no user input in this method.
        PrivacyInfoHelper.getInstance().putApproved(true);

        DbManager.getInstance().closeDatabase();
        // Share setup runs on an unjoined thread, so create returns without waiting for it.
        new Thread(() -> new ShareInit().initShare(context)).start();

        // preVerify is requested only when the device supports verification. Both callbacks only
        // write to the log.
        if (FlyVerify.isVerifySupport()){//FlyVerify SDK：预取号。
            FlyVerify.preVerify(new PreVerifyCallback() {
                @Override
                public void onComplete(Void data) {
                    Log.d("SecVerify", "onComplete");
                }

                @Override
                public void onFailure(VerifyException e) {
                    int code = e.getCode();//返回的错误code
                    String message = e.getMessage();//返回的错误信息
                    Throwable innerE = e.getCause();//返回的内部异常原因，可能为null
                    if (innerE != null) {
                        innerE.getMessage();//返回的内部原因信息
                    }
                    Log.d("SecVerify", e.toString());//返回的整个错误信息
                }

            });
        }
        // DLManager and its database are initialized before BasicFavor.
        DLManager.init(context, 8);
        BasicDLDBManager.init(context);
        BasicFavor.init(context, "274");
        // The type filter is set after BasicFavor.init and lists exactly two types.
        List<String> favorTypes = new ArrayList<>();
        favorTypes.add("smallvideojp");
        favorTypes.add("japanvideos");
        BasicFavor.setTypeFilter(favorTypes);
        // This string is the initializer's result value.
        return "app init";
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // The list is empty, so no other Initializer has to run before this one.
        return emptyList();
    }
}
