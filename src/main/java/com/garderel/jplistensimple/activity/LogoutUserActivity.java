/*
 * Deletes the signed-in account after the user re-enters the password. onCreate shows the current
 * user name from AccountManager and wires the button. A tap runs verifyPassword(), and only if
 * that passes does logoutUser() send a signed cancalAccount request. A "101" result posts
 * LogoutUserEvent and closes the screen. Any other outcome leaves the screen open with a toast.
 */
package com.garderel.jplistensimple.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.commonlibrary.CommonConstant;
import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.CancalAccountBean;
import com.garderel.jplistensimple.entity.LoginResponse;
import com.garderel.jplistensimple.event.LogoutUserEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutUserActivity extends BaseActivity {

    private Context mContext;

    private static final int VERIFY_PASSWORD = 0;
    private static final int REFACTOR_USERNAME = 2;
    private static final int WAITING = 3;

    private int mMethodChoose = VERIFY_PASSWORD;

    private String userName;
    private String userPwd;

    private Button loginBtn;//登录按钮
    private EditText userPwdET;//用户密码
    private CheckBox autoLogin;//自动登录选项按钮

    private Button registBtn;//注册按钮
    private TextView findPassword;//找回密码
    private TextView mCurrentUsername;//当前是哪个用户

    private CustomDialog waittingDialog;

    private LoginResponse loginResponse;

    private boolean boolRequestSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_user);
        // Here mContext is the activity itself, and toasts and the dialog are built from it.
        mContext = this;
        setBackListener();
        mTitle.setText("注销用户");
        waittingDialog = WaittingDialog.showDialog(mContext);

        userPwdET = (EditText) findViewById(R.id.editText_userPwd);
        mCurrentUsername = (TextView) findViewById(R.id.current_username);
        // The name comes from AccountManager; logoutUser() reads it again for both the parameter
        // and the signature.
        mCurrentUsername.setText("当前用户名：" + AccountManager.newInstance().getUserName());

        loginBtn = (Button) findViewById(R.id.button_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!verifyPassword()) {
                    return;
                }
                // The password is read from the field again at this point, after verifyPassword()
                // has checked the same text.
                logoutUser(userPwdET.getText().toString());
            }
        });

        findPassword = (TextView) findViewById(R.id.find_password);
        // The anchor becomes a URLSpan, and the LinkMovementMethod set below makes it respond to
        // taps.
        findPassword.setText(Html.fromHtml("<a href=\"" +
                CommonConstant.M_URL
                + "/m_login/inputPhonefp.jsp?\">" + getResources().getString(R.string
                .login_find_password) + "</a>"));
        findPassword.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The checks run in order: empty, shorter than 6, longer than 20. Only the first failing check
     * shows a toast. An empty field hits the first, 5 characters the second and 21 the third.
     * Lengths 6 through 20 pass.
     */
    private boolean verifyPassword() {
        if (TextUtils.isEmpty(userPwdET.getText().toString())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (userPwdET.getText().toString().length() < 6) {
            Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (userPwdET.getText().toString().length() > 20) {
            Toast.makeText(this, "密码不能高于20位", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The parameter hides the userPwd field; only the parameter is used here.
     */
    private void logoutUser(String userPwd) {
        try {
            // The signature is the MD5 of "11005" + raw user name + MD5(password) + salt. The name
            // parameter itself is URL-encoded. This is the same scheme as LoginActivity.login(),
            // with a different code and the USERINFO_URL endpoint.
            HttpRetrofitManager.getInstance().getRetrofitService().cancalAccount(Constant.USERINFO_URL, "11005",
                    URLEncoder.encode(AccountManager.newInstance().getUserName(), "UTF-8"),
                    MD5.getMD5ofStr(userPwd),
                    MD5.getMD5ofStr("11005" + AccountManager.newInstance().getUserName() + MD5.getMD5ofStr(userPwd) + "YOUR_SIGN_SALT")
                    , "json").enqueue(new Callback<CancalAccountBean>() {
                @Override
                public void onResponse(Call<CancalAccountBean> call, Response<CancalAccountBean> response) {
                    // A null body and any result other than "101" both show the wrong-password
                    // toast. Subscribers get LogoutUserEvent before this screen finishes.
                    if (response.body() != null && "101".equals(response.body().getResult())) {
                        EventBus.getDefault().post(new LogoutUserEvent());
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, "密码错误");
                    }
                }

                @Override
                public void onFailure(Call<CancalAccountBean> call, Throwable t) {
                    // A connection failure only shows a toast; the screen stays open for a retry.
                    ToastUtil.showToast(mContext, "服务器连接失败，请稍后重试");
                }
            });
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, only the trace is printed and nothing is sent.
            e.printStackTrace();
        }
    }

}
