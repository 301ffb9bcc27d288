/*
 * Registers a new account by email. The form is checked locally first, then sent as a signed GET
 * URL through the shared Retrofit service, and the result code in the reply decides what happens
 * next. Network callbacks only post numeric codes to a main-thread Handler, which turns them into
 * toasts and shows or hides the waiting dialog. The send flag stops a second tap from starting
 * another request until the first one answers or fails. On success the credentials are saved
 * through SPUtil and the user moves on to completing personal info while this screen closes.
 */
package com.garderel.jplistensimple.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.commonlibrary.CommonConstant;
import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.login.RegisterActivityByPhone;
import com.garderel.jplistensimple.entity.RegistBean;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.Web;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistActivityByEmail extends BaseActivity{

    EditText et_email;
    EditText et_userName;
    EditText et_pwd;
    EditText et_pwd_again;
    Button btn_regist;
    TextView tv_protocol;
    TextView tv_privacy_policy;
    TextView tv_jump_regist;
    TextView mLogin;
    TextView mTitle;
    CheckBox cb_choice;
    private Context mContext;
    /**
     * Shown when the handler gets message 5 and dismissed on message 6, so its visibility follows
     * the request's life.
     */
    private CustomDialog mWaittingDialog;
    /**
     * Set when a registration call starts and cleared in both callbacks; while it is true, further
     * taps on the register button do nothing.
     */
    private boolean send = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_by_phone);
        mContext = this;
        // initView binds every view field, so it must run before anything below touches mTitle.
        initView();
        mWaittingDialog = WaittingDialog.showDialog(this);
        setBackListener();
        // Overwrites the title text that initView set, so the registration title is the one shown.
        mTitle.setText(getResources().getString(R.string.regist_title));
    }

    private void initView() {
        et_email = (EditText) findViewById(R.id.et_email);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
        tv_jump_regist = (TextView) findViewById(R.id.tv_jump_regist);
        mLogin = (TextView) findViewById(R.id.tv_login);
        mTitle = (TextView) findViewById(R.id.title);
        cb_choice = (CheckBox) findViewById(R.id.cb_choice);
        mTitle.setText(R.string.login_regist);
        setAgreementAndPrivacyPolicy();
        mWaittingDialog = WaittingDialog.showDialog(this);
        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regist();
            }
        });
        tv_jump_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpRegist();
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpLogin();
            }
        });
    }

    /**
     * Turns each of the two TextViews into a single link: the whole formatted string gets one
     * ClickableSpan, drawn underlined in colorPrimary, which opens the matching URL from
     * CommonUtils in the Web screen.
     */
    private void setAgreementAndPrivacyPolicy() {
        // 用户协议
        final String userAgreement_string = String.format(getResources().getString(R.string.regist_userAgreement), getString(R.string.my_app_name));
        final String url_Agreement = CommonUtils.getUserAgreementUrl(mContext);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                startActivity(Web.buildIntent(mContext, url_Agreement, "用户协议"));
            }
        };
        SpannableString userAgreement = new SpannableString(userAgreement_string);
        // The span covers index 0 to the full length, so tapping anywhere on the text opens the
        // agreement.
        userAgreement.setSpan(clickSpan, 0, userAgreement_string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_protocol.setText(userAgreement);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan and
        // the link never fires.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        // 隐私政策
        final String privacyPolicy_string = String.format(getResources().getString(R.string.regist_Privacy_Policy), getString(R.string.my_app_name));
        final String url_PrivacyPolicy = CommonUtils.getPrivacyPolicyUrl(mContext);
        ClickableSpan clickSpan_Privacy = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                startActivity(Web.buildIntent(mContext, url_PrivacyPolicy, "隐私政策"));
            }
        };
        SpannableString userAgreement_Privacy = new SpannableString(privacyPolicy_string);
        userAgreement_Privacy.setSpan(clickSpan_Privacy, 0, privacyPolicy_string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_privacy_policy.setText(userAgreement_Privacy);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks run in a fixed order: the consent checkbox, then field validation, then the send
     * guard, so a tap without consent or with bad input never reaches the network.
     */
    void regist() {
        if (!cb_choice.isChecked()) {
            ToastUtil.showToast(this, "同意用户隐私协议才可以注册哦！");
            return;
        }

        if (verification()) {
            if (!send) {
                send = true;
                // Shows the waiting dialog before the asynchronous call is queued.
                handler.sendEmptyMessage(5);
                String url = getUrl();
                HttpRetrofitManager.getInstance().getRetrofitService().registByEmail(url).enqueue(new Callback<RegistBean>() {
                    @Override
                    public void onResponse(Call<RegistBean> call, Response<RegistBean> response) {
                        send = false;
                        // An empty body is handled like a network failure: onFailure ignores its
                        // Throwable, so passing null is enough to reset send, show the network
                        // toast and hide the dialog.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        // The dialog is hidden here, before the branch, so every result code
                        // leaves it closed.
                        handler.sendEmptyMessage(6);
                        if ("111".equals(response.body().getResult())) {
                            ToastUtil.showToast(RegistActivityByEmail.this, "注册成功");
                            // 将用户信息保存到本地
                            SPUtil.Instance().putString("userInfoJson", response.body().toString());
                            SPUtil.Instance().putString("username", et_userName.getText().toString().trim());
                            SPUtil.Instance().putString("password", et_pwd.getText().toString().trim());
                            AccountManager.newInstance().login(false, null);
                            CommonConst.IS_REGIST = true;

                            // 注册成功后完善个人信息
                            String userid = response.body().getUid();
                            String ids = SharedDaoHleper.getPerSonalInfoUsers();
                            Intent intent = new Intent(RegistActivityByEmail.this, CompelePerInfoActivity.class);
                            // The new uid is appended to the stored id list with a comma, for
                            // example ids "101,102" and uid "205" give "101,102,205".
                            intent.putExtra("userids", ids + "," + userid);
                            startActivity(intent);
                            // Closes the form so Back from the next screen does not return to it.
                            finish();
                        } else if ("112".equals(response.body().getResult())) {
                            // "112" and "113" map to fixed toasts through codes 3 and 1; any other
                            // code shows the server's own message through code 4.
                            handler.sendEmptyMessage(3);
                        } else if ("113".equals(response.body().getResult())) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.obtainMessage(4, response.body().getMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(Call<RegistBean> call, Throwable t) {
                        send = false;
                        handler.sendEmptyMessage(2);
                        handler.sendEmptyMessage(6);
                    }
                });
            }
        }
    }

    /**
     * 注册时拼接的url
     */
    private String getUrl() {
        // Username and password are trimmed here, but the email is sent exactly as typed.
        String username = et_userName.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        String email = et_email.getText().toString();
        //url拼接
        String uri = CommonConstant.API_COM_CN_URL +
                "/v2/api.zaldenix?" +
                "protocol=11002&" +
                "email=" + Uri.encode(email) + "&" +
                "username=" + Uri.encode(username) + "&" +
                "password=" + MD5.getMD5ofStr(password) + "&" +
                "platform=android&" +
                "app=lovejp&" +
                "format=json&sign=" +
                MD5.getMD5ofStr("11002" + username + MD5.getMD5ofStr(password) + email + "YOUR_SIGN_KEY");
        return uri;
    }

    /**
     * Opens phone registration on top of this screen, which stays in the back stack.
     */
    void jumpRegist() {
        Intent intent = new Intent(this, RegisterActivityByPhone.class);
        startActivity(intent);
    }

    /**
     * Only posts a LoginEventbus event; this class does not finish itself, so the switch to login
     * is left to whoever subscribes.
     */
    void jumpLogin() {
        EventBus.getDefault().post(new LoginEventbus());
    }

    /**
     * Codes: 0 finishes the screen, 1 to 3 and 7 show fixed string toasts, 4 shows msg.obj's text
     * and so must be sent with an object, 5 shows and 6 hides the waiting dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    finish();
                    break;
                case 1:
                    ToastUtil.showToast(RegistActivityByEmail.this, getString(R.string.regist_email_used));
                    break;
                case 2:
                    ToastUtil.showToast(RegistActivityByEmail.this, getString(R.string.check_network));
                    break;
                case 3:
                    ToastUtil.showToast(RegistActivityByEmail.this, getString(R.string.regist_userid_exist));
                    break;
                case 4:
                    ToastUtil.showToast(RegistActivityByEmail.this, msg.obj.toString());
                    break;
                case 5:
                    mWaittingDialog.show();
                    break;
                case 6:
                    mWaittingDialog.dismiss();
                    break;
                case 7:
                    ToastUtil.showToast(RegistActivityByEmail.this, getString(R.string.regist_operating));
                    break;
            }
        }

    };

    /**
     * 对输入的注册信息进行校验
     */
    public boolean verification() {
        String username = et_userName.getText().toString();
        String password = et_pwd.getText().toString();
        String repassword = et_pwd_again.getText().toString();
        String email = et_email.getText().toString();
        if (username.length() == 0) {
            et_userName.setError(getString(R.string.regist_check_username_1));
            return false;

        }
        if (!checkUserId(username)) {
            et_userName.setError(getResources().getString(R.string.regist_check_username_1));
            return false;
        }
        if (!checkUserName(username)) {
            et_userName.setError(getResources().getString(R.string.regist_check_username_2));
            return false;
        }
        if (password.length() == 0) {
            et_pwd.setError(getResources().getString(R.string.regist_check_userpwd_1));
            return false;
        }

        if (!checkUserPwd(password)) {
            et_pwd.setError(getResources().getString(R.string.regist_check_userpwd_1));
            return false;
        }
        if (!repassword.equals(password)) {
            et_pwd_again.setError(getResources().getString(R.string.regist_check_reuserpwd));
            return false;
        }
        if (email.length() == 0) {
            et_email.setError(getResources().getString(R.string.regist_check_email_1));
            return false;
        }
        if (!emailCheck(email)) {
            et_email.setError(getResources().getString(R.string.regist_check_email_2));
            return false;
        }
        return true;
    }

    public boolean checkUserId(String username) {
        // Counts chars inclusively: "ab" fails, "abc" and a 20-char name pass.
        return username.length() >= 3 && username.length() <= 20;
    }

    public boolean checkUserName(String username) {
        // Rejects a name that matches the same pattern emailCheck accepts, or an 11-digit string
        // beginning with 1 such as "13912345678"; everything else passes.
        if (username.matches("^([a-z0-9A-Z]+[-_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
            return false;
        } else if (username.matches("^(1)\\d{10}$")) {
            return false;
        }
        return true;
    }

    public boolean checkUserPwd(String username) {
        // Receives the password despite the parameter name; 6 to 20 characters inclusive pass.
        return username.length() >= 6 && username.length() <= 20;
    }

    public boolean emailCheck(String email) {
        return email.matches("^([a-z0-9A-Z]+[-_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    }
}
