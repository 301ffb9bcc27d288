package com.garderel.jplistensimple.manager;

import android.text.TextUtils;

import com.example.oralshow.OralApplication;
import com.example.oralshow.sqlite.dao.TalkLessonDao;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.entity.GrammarBean;
import com.garderel.jplistensimple.entity.LoginResponse;
import com.garderel.jplistensimple.entity.UserInfoResponse;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.mvp.model.UserInfoModel;
import com.garderel.jplistensimple.mvp.view.UserInfoContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.GrammarDao;
import com.garderel.jplistensimple.sqlite.dao.WordDao;
import com.garderel.jplistensimple.util.GetLocation;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.ToastUtil;
import com.google.gson.Gson;
import com.zaldenix.module.toolbox.MD5;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user, shared by the whole app. It is kept as "userInfoJson" in the settings, so
 * it survives a restart.
 */
public class AccountManager {
    private static AccountManager instance;
    private LoginResponse bean;

    /** Called back when a sign-in made by {@link #login} ends. */
    public interface LoginCallback {
        void onLogin(boolean success);
    }

    private AccountManager() {
        String json = SPUtil.Instance().loadString("userInfoJson");
        if (!TextUtils.isEmpty(json)) {
            bean = new Gson().fromJson(json, LoginResponse.class);
        }
    }

    /** The shared instance, despite the name. */
    public static synchronized AccountManager newInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void setBean(LoginResponse bean) {
        this.bean = bean;
        SPUtil.Instance().putString("userInfoJson", new Gson().toJson(bean));
    }

    /** Hands the user to the modules that keep their own copy of it. */
    public void initModuleUser(LoginResponse bean) {
        OralApplication.setUserid(String.valueOf(bean.getUid()));
    }

    /**
     * Signs in again with the name and password the registration screens stored, and on success
     * keeps the user as the login screen does. showResult toasts the outcome.
     */
    public void login(boolean showResult, LoginCallback callback) {
        String name = SPUtil.Instance().loadString("username");
        String password = MD5.getMD5ofStr(SPUtil.Instance().loadString("password"));
        String[] position = GetLocation.getInstance(MyApplication.getInstance()).getLocation();
        String encoded;
        try {
            encoded = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        HttpRetrofitManager.getInstance().getRetrofitService().login(Constant.lOGIN_URL, "11001", encoded, password,
                MD5.getMD5ofStr("11001" + name + password + "YOUR_SIGN_SALT"), "json", "YOUR_APP_ID",
                position[1], position[0]).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                boolean ok = response.body() != null && "101".equals(response.body().getResult());
                if (ok) {
                    setBean(response.body());
                    initModuleUser(response.body());
                    EventBus.getDefault().post(new LoginCompleteEvent());
                }
                if (showResult) ToastUtil.showToast(MyApplication.getInstance(), ok ? "登录成功" : "登录失败");
                if (callback != null) callback.onLogin(ok);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (showResult) ToastUtil.showToast(MyApplication.getInstance(), "登录失败");
                if (callback != null) callback.onLogin(false);
            }
        });
    }

    /** Signs out: forgets the user here and in the modules, and the device's favourite marks. */
    public void logout() {
        bean = null;
        SPUtil.Instance().putString("userInfoJson", "");
        OralApplication.setUserid("0");
        new TalkLessonDao(MyApplication.getInstance()).resetCollect();
        new WordDao(MyApplication.getInstance()).setCollectedWords(new ArrayList<>());
        GrammarDao grammars = GrammarDao.getInstance();
        for (GrammarBean grammar : grammars.getCollectedGrammar()) grammars.deleteCollectionData(grammar);
    }

    public boolean isLogin() {
        return bean != null && bean.getUid() != 0;
    }

    public int getUserId() {
        return bean == null ? 0 : bean.getUid();
    }

    public String getUserName() {
        return bean == null ? null : bean.getUsername();
    }

    public String getVipStatus() {
        return bean == null ? "0" : bean.getVipStatus();
    }

    /** The end of the VIP membership, in seconds since 1970, as text. */
    public String getExpireTime() {
        return bean == null ? "0" : bean.getExpireTime();
    }

    /** A VIP whose membership has not run out; vip status "0" is none. */
    public boolean isVip() {
        if (bean == null || bean.getVipStatus() == null || "0".equals(bean.getVipStatus())) return false;
        try {
            return Long.parseLong(bean.getExpireTime()) * 1000 > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A gold VIP (vip status "3") whose membership has not run out. */
    public boolean isGoldVip() {
        return isVip() && "3".equals(bean.getVipStatus());
    }

    /** The wallet, in fen. */
    public int getMoney() {
        return bean == null ? 0 : bean.getMoney();
    }

    /** Fetches the user's details from the server again and keeps them. */
    public void refreshUserData(String uid) {
        new UserInfoModel().getUserInfo("android", "json", "274", "20001", uid, uid,
                MD5.getMD5ofStr("20001" + uid + "YOUR_SIGN_KEY"), new UserInfoContract.Callback() {
                    @Override
                    public void success(UserInfoResponse info) {
                        if (!uid.equals(String.valueOf(getUserId()))) return;
                        LoginResponse user = new LoginResponse();
                        user.setUid(Integer.parseInt(uid));
                        user.setUsername(info.getUsername());
                        user.setVipStatus(info.getVipStatus());
                        user.setExpireTime(info.getExpireTime());
                        user.setMoney(info.getMoney());
                        user.setAmount(info.getIyubi());
                        user.setMobile(info.getMobile());
                        user.setImgSrc(info.getMiddle_url());
                        setBean(user);
                    }

                    @Override
                    public void error(Exception e) {
                    }
                });
    }
}
