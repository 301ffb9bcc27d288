/*
 * Signs a user in from the user-id and password fields and offers links to registration, password
 * recovery and the agreement texts. initView wires every control; the login button runs login()
 * only while the agreement box is checked. login() checks the fields, shows the waiting dialog
 * through MyHandler, and sends a signed Retrofit request. A "101" result stores the response,
 * posts LoginCompleteEvent and finishes the screen. Every other outcome posts message 1 to dismiss
 * the dialog and then shows a toast. Location permission results go through
 * LoginActivityPermissionsDispatcher to getPermission or showDeniedForGps.
 */
package com.garderel.jplistensimple.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.commonlibrary.CommonConstant;
import com.example.oralshow.OralApplication;
import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.login.RegisterActivityByPhone;
import com.garderel.jplistensimple.entity.LoginResponse;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.GetLocation;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.Web;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    private boolean boolSecVerify;//是否过了二次验证

    private SharedPreferences sp;
    EditText editText_userId;
    EditText editText_userPwd;

    TextView tv_find_password;
    Button tv_login;
    TextView tv_regist;
    public Context mContext;
    public String message;
    LinearLayout mLinearWrapperLayout;
    public CustomDialog waittingDialog;

    private String loginName;
    private String userPwd;
    private MyHandler myHandler;
    ImageView login_iv_look;
    /**
     * False means the password is masked. The first tap on login_iv_look takes the else branch and
     * unmasks it.
     */
    private boolean isPswVis = false;//登录密码是否可见
    RadioButton login_rb_pri;//登录隐私复选框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This is the application context, not the activity. Starting an activity through it needs
        // FLAG_ACTIVITY_NEW_TASK, as the success branch of login() does.
        mContext = getApplicationContext();
        // The dialog is built once and reused. Message 0 shows it, message 1 dismisses it, and
        // onDestroy dismisses it as well.
        waittingDialog = WaittingDialog.showDialog(this);
        // The handler is created on the main thread here, so messages sent from the Retrofit
        // callbacks run on that thread's looper.
        myHandler = new MyHandler(this);
        initView();
    }

    public void initView() {
        login_iv_look = findViewById(R.id.login_iv_look);
        editText_userId = findViewById(R.id.editText_userId);
        editText_userPwd = findViewById(R.id.editText_userPwd);
        tv_find_password = findViewById(R.id.tv_find_password);
        tv_login = findViewById(R.id.tv_login);
        tv_regist = findViewById(R.id.tv_regist);
        mLinearWrapperLayout = findViewById(R.id.linearWrapperLayout);
        editText_userPwd=findViewById(R.id.editText_userPwd);

        login_iv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPswVis) {
                    editText_userPwd.setTransformationMethod(new PasswordTransformationMethod());
                    isPswVis = false;
                    login_iv_look.setImageResource(R.drawable.svg_icon_look);
                } else {
                    // A null transformation method shows the password exactly as typed, so the
                    // icon switches to the unlook image.
                    editText_userPwd.setTransformationMethod(null);
                    isPswVis = true;
                    login_iv_look.setImageResource(R.drawable.svg_icon_unlook);
                }
            }
        });
        // login_rb_pri is only looked up further down in initView. This listener reads it at click
        // time, so that lookup must stay in initView ahead of any user tap.
        tv_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (login_rb_pri.isChecked()) {
                    login();
                } else {
                    // The keyboard is closed for both fields before the centered toast appears.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText_userPwd.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(editText_userId.getWindowToken(), 0);
                    Toast toast = Toast.makeText(MyApplication.getInstance(), "请勾选服务协议和隐私协议", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        tv_regist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                jumpRegist();
            }
        });
        setBackListener();
        mTitle.setText(R.string.login_title);
        // Html.fromHtml turns the anchor into a URLSpan. The LinkMovementMethod set on the next
        // line is what lets a tap open the link.
        tv_find_password.setText(Html.fromHtml("<a href=\"" + CommonConstant.M_URL + "/m_login/inputPhonefp" +
                ".jsp\">" + getResources().getString(R.string.login_find_password) + "</a>"));
        tv_find_password.setMovementMethod(LinkMovementMethod.getInstance());

        login_rb_pri = findViewById(R.id.login_rb_pri);

        LinearLayout linearLayoutPri;
        linearLayoutPri = findViewById(R.id.login_ll_pri);
        // A tap anywhere on the row flips the agreement box, so the whole row acts as the
        // checkbox's hit area.
        linearLayoutPri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (login_rb_pri.isChecked()) {
                    login_rb_pri.setChecked(false);
                } else {
                    login_rb_pri.setChecked(true);
                }
            }
        });

        TextView loginTvPri = findViewById(R.id.login_tv_pri);
        // LinkMovementMethod is needed for the two ClickableSpans set below to receive taps.
        loginTvPri.setMovementMethod(LinkMovementMethod.getInstance());
        loginTvPri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (login_rb_pri.isChecked()) {
                    login_rb_pri.setChecked(false);
                } else {
                    login_rb_pri.setChecked(true);
                }

            }
        });

        SpannableString spannable = new SpannableString("登录即代表同意服务协议和隐私政策");
        final String url_Agreement = CommonUtils.getUserAgreementUrl(this);
        ClickableSpan clickableMiddleSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                startActivity(Web.buildIntent(LoginActivity.this, url_Agreement, "用户协议"));
            }
        };
        final String url_PrivacyPolicy=CommonUtils.getPrivacyPolicyUrl(this);
        ClickableSpan clickableMiddleSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View v) {
                startActivity(Web.buildIntent(LoginActivity.this, url_PrivacyPolicy, "隐私政策"));
            }
        };
        // The text has 16 characters. "服务协议" starts at index 7, giving the span [7, 11), and
        // "隐私政策" starts at 12, giving [12, 16). The indexes are searched in the same literal that
        // built the SpannableString, so all copies of that string must change together.
        spannable.setSpan(clickableMiddleSpan1, "登录即代表同意服务协议和隐私政策".indexOf("服务协议"), "登录即代表同意服务协议和隐私政策".indexOf("服务协议") + "服务协议".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickableMiddleSpan2, "登录即代表同意服务协议和隐私政策".indexOf("隐私政策"), "登录即代表同意服务协议和隐私政策".indexOf("隐私政策") + "隐私政策".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loginTvPri.setText(spannable);
    }

    /**
     * 登录
     */
    void login() {
        // verification() also fills loginName and userPwd, which the request below reads. Nothing
        // is sent when it returns false.
        if (verification()) {
            myHandler.sendEmptyMessage(0);
            // The second element of this array is passed before the first in the login call.
            String[] position = GetLocation.getInstance(mContext).getLocation();
            try {
                // The parameters are the code "11001", the URL-encoded name and the MD5 of the
                // password. The signature is the MD5 of "11001" + raw name + MD5(password) + salt.
                // For the name "ab" the signed input starts with "11001ab", not its encoded form.
                HttpRetrofitManager.getInstance().getRetrofitService().login(Constant.lOGIN_URL, "11001",
                        URLEncoder.encode(loginName, "UTF-8"), MD5.getMD5ofStr(userPwd),
                        MD5.getMD5ofStr("11001" + loginName + MD5.getMD5ofStr(userPwd) + "YOUR_SIGN_SALT"),
                        "json", "YOUR_APP_ID", position[1], position[0]).enqueue(new retrofit2.Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // Retrofit leaves the body null for an unsuccessful HTTP response. That
                        // case dismisses the dialog and shows the same login_pwd_popup3 toast as
                        // an unknown result code.
                        if (response.body() == null) {
                            myHandler.sendEmptyMessage(1);
                            myHandler.sendEmptyMessage(5);
                            return;
                        }
                        // Only "101" counts as success. This branch sends no message 1; the dialog
                        // is dismissed by onDestroy after finish().
                        if ("101".equals(response.body().getResult())) {
                            SPUtil.Instance().putString("userInfoJson", response.body().toString());
                            AccountManager.newInstance().setBean(response.body());
                            AccountManager.newInstance().initModuleUser(response.body());
                            EventBus.getDefault().post(new LoginCompleteEvent());
                            int uid = response.body().getUid();
                            String perSonalInfoUsers = SharedDaoHleper.getPerSonalInfoUsers();
                            // The stored id list is wrapped in commas so that only whole ids
                            // match. With the list "12,345" and uid 34, ",12,345," lacks ",34,",
                            // so the screen opens with "12,345,34". A null list skips the screen.
                            if (perSonalInfoUsers != null && !("," + perSonalInfoUsers + ",").contains("," + uid + ",")) {
                                Intent intent = new Intent(mContext, CompelePerInfoActivity.class);
                                intent.putExtra("userids", perSonalInfoUsers + "," + uid);
                                // The flag is required because mContext is the application
                                // context, not an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                            OralApplication.setUserid("" + uid);
                            finish();
                        } else if ("102".equals(response.body().getResult())) {
                            // Result "102" maps to message 3 (login_pwd_popup4), and "103" below
                            // maps to message 4 (login_pwd_popup5).
                            myHandler.sendEmptyMessage(1);
                            myHandler.sendEmptyMessage(3);
                        } else if ("103".equals(response.body().getResult())) {
                            myHandler.sendEmptyMessage(1);
                            myHandler.sendEmptyMessage(4);
                        } else {
                            myHandler.sendEmptyMessage(1);
                            myHandler.sendEmptyMessage(5);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // On a network failure the dialog is dismissed through the handler, but
                        // the toast goes straight through ToastUtil.
                        myHandler.sendEmptyMessage(1);
                        ToastUtil.showToast(mContext, "登陆失败，请检查网络");
                    }
                });
            } catch (UnsupportedEncodingException e) {
                // The catch only prints the trace; no request is sent in that case.
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册跳转
     */
    void jumpRegist() {
        // The preferences are loaded on the first tap and then cached in sp.
        if (sp == null) {
            sp = getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        }
        // Registration opens only when STATE is 2 or was never stored (the default is 2). Any
        // other stored value shows the under-age toast instead. Opening registration also closes
        // this screen.
        if (sp.getInt("STATE", 2) == 2) {
            startActivity(new Intent(this, RegisterActivityByPhone.class));
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "此功能不对未成年人开放", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 验证输入的用户名与密码
     */
    public boolean verification() {
        // The values are kept in fields because login() reads loginName and userPwd after this
        // method returns.
        loginName = editText_userId.getText().toString();
        userPwd = editText_userPwd.getText().toString();
        // Only an exactly empty name is rejected; a name of spaces passes.
        if (loginName.equals("")) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_username_popup));
            return false;
        }
        // A password shorter than 6 characters, such as "12345", is rejected. There is no upper
        // limit here.
        if (userPwd.length() < 6) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_pwd_popup2));
            return false;
        }
        return true;
    }


    private static class MyHandler extends Handler {
        /**
         * A weak reference means queued messages do not keep a closed activity reachable.
         */
        private WeakReference<LoginActivity> mActivity;

        public MyHandler(LoginActivity activity) {
            // 1.使用带参数的构造器创建WeakReference对象
            mActivity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity mainActivity = mActivity.get();
            // 0 shows the dialog and 1 dismisses it. 3, 4, 5 and 6 each pick a toast string. Any
            // other code, 2 included, does nothing.
            switch (msg.what) {
                case 0:
                    mainActivity.waittingDialog.show();
                    break;
                case 1:
                    mainActivity.waittingDialog.dismiss();
                    break;
                case 3:
                    Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.login_pwd_popup4), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.login_pwd_popup5), Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.login_pwd_popup3), Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.login_failed2), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to the dispatcher, which matches its own request code.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The dispatcher calls this when fine location is held or has just been granted.
     */
    void getPermission() {
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    void showDeniedForGps() {
        Toast.makeText(this, getString(R.string.permission_deny), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a successful login, this is the only place the waiting dialog is dismissed.
        if (waittingDialog != null)
            waittingDialog.dismiss();
    }


}
