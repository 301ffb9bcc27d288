/*
 * Takes the phone number handed in by the previous step, checks the lengths of the entered name
 * and password, and asks QuickRegistrationPresenter to register with the password as an MD5 hash.
 * The presenter answers through this view's methods. registerComplete() stores the credentials,
 * logs in through AccountManager and opens CompelePerInfoActivity, while toast() reports other
 * outcomes and closes the waiting dialog. The presenter is attached in onCreate and detached in
 * onDestroy.
 */
package com.garderel.jplistensimple.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.garderel.jplistensimple.BuildConfig;
import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;
import com.garderel.jplistensimple.activity.CompelePerInfoActivity;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.model.bean.UserBean10009;
import com.garderel.jplistensimple.mvp.presenter.QuickRegistrationPresenter;
import com.garderel.jplistensimple.mvp.view.QuickRegistrationContract;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;
import com.zaldenix.module.toolbox.MD5;

/**
 * The last step of phone registration: the verified phone gets a user name and a password.
 */
public class QuickRegistrationActivity extends BaseActivity implements QuickRegistrationContract.QuickRegistrationView {
    private static final String EXTRA_PHONE = "phone";
    private final QuickRegistrationPresenter presenter = new QuickRegistrationPresenter();
    private CustomDialog waittingDialog;
    private EditText etNickname;
    private EditText etPassword;
    private String phone;

    public static void startActivity(Context context, String phone) {
        context.startActivity(new Intent(context, QuickRegistrationActivity.class).putExtra(EXTRA_PHONE, phone));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_registration);
        setBackListener();
        mTitle.setText(R.string.regist_title);
        presenter.attchView(this);
        // The dialog is kept for showLoading() and hideLoading().
        waittingDialog = WaittingDialog.showDialog(this);
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        etNickname = findViewById(R.id.et_nickname);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_register).setOnClickListener(v -> register());
    }

    private void register() {
        String name = etNickname.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Lengths are checked after trimming: the name needs 3 to 20 characters and the password 6
        // to 20. The first field that fails gets the error, and nothing is sent.
        if (name.length() < 3 || name.length() > 20) {
            etNickname.setError(getString(R.string.regist_check_username_1));
        } else if (password.length() < 6 || password.length() > 20) {
            etPassword.setError(getString(R.string.regist_check_userpwd_1));
        } else {
            showLoading(null);
            // Only the MD5 hash of the trimmed password goes to the presenter, together with the
            // phone handed in.
            presenter.register(0, BuildConfig.VERSION_NAME, name, MD5.getMD5ofStr(password), phone, 0, "android", "", "0");
        }
    }

    @Override
    public void registerComplete(UserBean10009 userBean) {
        hideLoading();
        toast("注册成功");
        // The name and password are re-read from the fields and stored in plain form under
        // "username" and "password" before AccountManager is asked to log in.
        SPUtil.Instance().putString("username", etNickname.getText().toString().trim());
        SPUtil.Instance().putString("password", etPassword.getText().toString().trim());
        AccountManager.newInstance().login(false, null);
        CommonConst.IS_REGIST = true;
        Intent intent = new Intent(this, CompelePerInfoActivity.class);
        // The new uid is appended to the saved user id list with a comma: a saved "12" and uid 345
        // give "12,345".
        intent.putExtra("userids", SharedDaoHleper.getPerSonalInfoUsers() + "," + userBean.getUid());
        startActivity(intent);
        // Finishing removes this step from the back stack, so Back does not return to
        // registration.
        finish();
    }

    @Override
    public void showLoading(String message) {
        waittingDialog.show();
    }

    @Override
    public void hideLoading() {
        waittingDialog.dismiss();
    }

    @Override
    public void toast(String message) {
        // Closes the dialog first, so a failure message from the presenter also ends the waiting
        // state.
        hideLoading();
        ToastUtil.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and the dialog dismissed when the screen goes away.
        presenter.detachView();
        waittingDialog.dismiss();
    }
}
