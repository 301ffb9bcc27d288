/*
 * Runs phone-number sign-up with SMS verification and links to the user agreement and privacy
 * policy. Tapping get-code first asks the server whether the number is already registered, and
 * only then has SMSSDK send a code. An SMSSDK event handler, registered in onCreate and removed in
 * onDestroy, moves each SDK result onto the main thread. A send result starts a 60-second
 * countdown on the button; a successful check opens QuickRegistrationActivity. The fields
 * phoneString, codeString and pwdString are shared by these steps and are refilled from the inputs
 * or launch Intent before each use.
 */
package com.garderel.jplistensimple.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.CommonConst;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;
import com.garderel.jplistensimple.activity.CompelePerInfoActivity;
import com.garderel.jplistensimple.activity.RegistActivityByEmail;
import com.garderel.jplistensimple.entity.RegistBean;
import com.garderel.jplistensimple.entity.VertifyPhoneNumRes;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.CheckUtils;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.SharedDaoHleper;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.Web;
import com.garderel.jplistensimple.view.CustomDialog;
import com.garderel.jplistensimple.view.WaittingDialog;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for phone sign-up; mTitle and setBackListener come from BaseActivity.
 */
public class RegisterActivityByPhone extends BaseActivity {

    /**
     * Number last read from the phone input, or from the launch Intent on a repeat sign-up.
     */
    private String phoneString;
    private String codeString;
    /**
     * Set only from the launch Intent's "password" extra; registPhone relies on it.
     */
    private String pwdString;

    /**
     * Built once in onCreate and reused for every wait state, so show and dismiss always act on
     * the same dialog.
     */
    private CustomDialog waittingDialog;
    private EventHandler eventHandler;
    private Context mContext;
    /**
     * Created anew each time a code is sent; onDestroy and the countdown's final tick cancel it.
     */
    private Timer timer;
    private TimerTask timerTask;

    TextView tv_has_id;
    LinearLayout ll_protocol;
    TextView txtRegist;
    RelativeLayout has_id;
    EditText editText_userPhone;
    EditText editText_securityCode;
    TextView tv_protocol;
    TextView tv_privacy_policy;
    Button get_code;
    CheckBox cb_choice;
    Button btn_next;
    LinearLayout regist1_view;

    /**
     * Turns small integer codes into UI actions so that network callbacks send only a number.
     */
    private RegisterHandler registerHandler;
    /**
     * Holds the activity through a WeakReference, so queued messages do not keep the screen alive
     * themselves.
     */
    private class RegisterHandler extends Handler {
        private WeakReference<RegisterActivityByPhone> mActivity;

        public RegisterHandler(RegisterActivityByPhone activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            RegisterActivityByPhone activity = mActivity.get();
            switch (msg.what) {
                // Codes: 0 empty number, 1 malformed number, 2 show wait dialog, 3 hide it, 5
                // number already registered.
                case 0:
                    ToastUtil.showToast(activity,activity.getResources().getString(R.string.register_num_null));
                    break;
                case 1:
                    ToastUtil.showToast(activity,activity.getResources().getString(R.string.register_num_illegal));
                    break;
                case 2:
                    activity.waittingDialog.show();
                    break;
                case 3:
                    activity.waittingDialog.dismiss();
                    break;
                // Besides the toast and dismiss, this re-enables get-code, which getCode disabled
                // before its request.
                case 5:
                    ToastUtil.showToast(activity,activity.getResources().getString(R.string.registered_num));
                    activity.waittingDialog.dismiss();
                    get_code.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Countdown receiver: the timer thread sends the seconds left as msg.what, and this
     * main-thread handler updates the button. The field is created with the activity on the main
     * thread, so its messages run there.
     */
    Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Any positive value shows, for example, "42s" and keeps the button disabled so no
            // second code can be asked for.
            if(msg.what>0) {
                get_code.setText(msg.what + "s");
                get_code.setEnabled(false);
            }
            else {
                // Reaching 0 stops the timer and restores the original button label so the user
                // can ask again.
                timer.cancel();
                get_code.setEnabled(true);
                get_code.setText("获取验证码");

            }
            return false;
        }
    });



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        mContext = this.getApplicationContext();
        // registerHandler and the dialog are made before the views exist because click handlers
        // and callbacks use both.
        registerHandler = new RegisterHandler(this);
        waittingDialog = WaittingDialog.showDialog(this);
        initView();
        // eventHandler must be built before it is passed to SMSSDK on the next line, or a null
        // handler would be registered.
        initHandler();
        SMSSDK.registerEventHandler(eventHandler);
        // Runs last, so Intent extras are what phoneString and pwdString hold when the screen
        // opens.
        checkIsSecRegist();
    }

    /**
     * 二次注册时，从启动的 Intent 中读取手机号和密码
     *
     */
    private void checkIsSecRegist() {
        Intent intent = getIntent();
        if (intent != null) {
            phoneString = intent.getStringExtra("phoneString");
            pwdString = intent.getStringExtra("password");
        }
    }

    /**
     * Builds the SMSSDK listener. afterEvent may run off the main thread, so it packs event,
     * result and data into a Message and sends it to a new Handler on the main Looper, where views
     * can be touched.
     */
    public void initHandler() {
        eventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {

                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                // A fresh main-looper Handler is made for each event; its callback reads the
                // values back from arg1, arg2 and obj.
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        int event = msg.arg1;
                        int result = msg.arg2;
                        Object data = msg.obj;
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            if (result == SMSSDK.RESULT_COMPLETE) {
                                ToastUtil.showToast(mContext, getResources().getString(R.string.register_securitycode_1));
                                //启动倒计时
                                timer = new Timer();
                                // The counter starts at 60 and message.what takes it before the
                                // decrement, so ticks send 60, 59, down to 0. That is 61 messages,
                                // one each second after a one-second delay.
                                timerTask = new TimerTask() {
                                    int i = 60;
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = i--;
                                        timeHandler.sendMessage(message);
                                    }
                                };
                                timer.schedule(timerTask, 1000, 1000);
                            } else{
                                ToastUtil.showToast(mContext, getResources().getString(R.string.register_securitycode_2));
                                get_code.setEnabled(true);
                                ((Throwable) data).printStackTrace();
                            }
                        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // The wait dialog was shown by vertifyCode before the submit, so it is
                            // closed for both outcomes.
                            waittingDialog.dismiss();
                            if (result == SMSSDK.RESULT_COMPLETE) {
                                // Passes the number as it is now in the input, not the stored
                                // phoneString.
                                QuickRegistrationActivity.startActivity(
                                        RegisterActivityByPhone.this,
                                        editText_userPhone.getText().toString());
                                RegisterActivityByPhone.this.finish();

                            } else {
                                ToastUtil.showToast(mContext, getResources().getString(R.string.register_code_false));
                                ((Throwable) data).printStackTrace();
                            }
                        }
                        return false;
                    }
                }).sendMessage(msg);
            }
        };
    }

    /**
     * Binds views and click handlers: has-an-id goes to login, the register text goes to email
     * sign-up, next checks the code, and get-code asks for an SMS.
     */
    public void initView() {

        tv_has_id = (TextView) findViewById(R.id.tv_has_id);
        regist1_view = (LinearLayout) findViewById(R.id.regist1_view);
        ll_protocol = (LinearLayout) findViewById(R.id.ll_protocol);
        txtRegist = (TextView) findViewById(R.id.txt_regist);
        has_id = (RelativeLayout) findViewById(R.id.has_id);
        editText_userPhone = (EditText) findViewById(R.id.editText_userPhone);
        editText_securityCode = (EditText) findViewById(R.id.editText_securityCode);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
        get_code = (Button) findViewById(R.id.get_code);
        cb_choice = (CheckBox)findViewById(R.id.cb_choice);
        btn_next = (Button) findViewById(R.id.btn_next);

        tv_has_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpLogin();
            }
        });
        txtRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regist();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vertifyCode();
            }
        });

        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });

        setBackListener();
        mTitle.setText(getString(R.string.regist_title));
        setAgreementAndPrivacyPolicy();
    }

    /**
     * 设置用户协议和隐私政策
     */
    private void setAgreementAndPrivacyPolicy() {
        // Puts the app name into the agreement text, then makes the whole string one clickable,
        // underlined span in the primary color.
        String head = String.format(this.getResources().getString(
                R.string.regist_userAgreement), getString(R.string.my_app_name));
        final String url = CommonUtils.getUserAgreementUrl(mContext);
        ClickableSpan headClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Opens the agreement URL from CommonUtils in the in-app web page.
                startActivity(Web.buildIntent(mContext,url, "用户协议"));
            }
        };

        SpannableString headSpan = new SpannableString(head);
        headSpan.setSpan(headClickableSpan, 0, head.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv_protocol.setText(headSpan);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        // Same setup as the agreement, but for the privacy policy text and its URL.
        String privacyPolicy = String.format(this.getResources().getString(
                R.string.regist_Privacy_Policy), getString(R.string.my_app_name));
        final String privacyPolicyUrl = CommonUtils.getPrivacyPolicyUrl(mContext);
        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                startActivity(Web.buildIntent(mContext,privacyPolicyUrl,"隐私政策"));
            }
        };

        SpannableString privacyPolicySpan = new SpannableString(privacyPolicy);
        privacyPolicySpan.setSpan(privacyPolicyClickableSpan, 0, privacyPolicy.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv_privacy_policy.setText(privacyPolicySpan);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads both inputs into the fields and rejects an empty number or code with a toast. It
     * checks only for emptiness; the number's format is checked in getCode.
     */
    private boolean isCheckedCode() {
        phoneString = editText_userPhone.getText().toString();
        codeString = editText_securityCode.getText().toString();
        if(phoneString.equals("")) {
            ToastUtil.showToast(mContext, "手机号不能为空");
            return false;
        }
        if (codeString.equals("")) {
            ToastUtil.showToast(mContext, "请填写验证码");
            return false;
        }

        return true;
    }

    /**
     * Accepts a password of 6 to 16 characters after trimming; "abc" fails, "abcdef" passes.
     */
    private boolean isCheckedName(){
        return pwdString.trim().length() >= 6 && pwdString.trim().length() <= 16;
    }
    /**
     * 跳转至登陆
     */
    void jumpLogin() {
        // Posts a LoginEventbus event for whichever component shows login, then closes this
        // screen.
        EventBus.getDefault().post(new LoginEventbus());
        finish();
    }

    /**
     * 跳转至注册
     */
    void regist() {
        startActivity(new Intent(this, RegistActivityByEmail.class));
        finish();
    }

    /**
     * Stops unless the agreement checkbox is ticked, then validates inputs and submits the code
     * for country code 86. The result arrives later in eventHandler's submit branch.
     */
    void vertifyCode() {
        if (!cb_choice.isChecked()){
            ToastUtil.showToast(mContext, "同意用户隐私协议才可以注册哦！");
            return;
        }
        if(isCheckedCode()) {
            waittingDialog.show();
            phoneString = editText_userPhone.getText().toString();
            codeString = editText_securityCode.getText().toString();
            SMSSDK.submitVerificationCode("86",phoneString,codeString);//提交验证
        }
    }

    /**
     * Builds a user name from "acme", four random digits and the last four digits of the number.
     * For example, digits 0719 and a number ending 1234 give "acme07191234". The number must have
     * at least four characters for the substring.
     */
    void registPhone() {
        if(isCheckedName()) {
            int randNumLength = 4;
            StringBuilder builder = new StringBuilder();
            Random random = new Random();
            for (int i = 0; i < randNumLength; i++) {
                builder.append(random.nextInt(10));
            }
            String uuid = builder.toString();
            int len = phoneString.length();

            final String username = "acme" + uuid + phoneString.substring(len- 4, phoneString.length());

            registerHandler.sendEmptyMessage(2);//显示等待
            // The request sends the MD5 of the password, and a sign made as the MD5 of "11002",
            // the user name, the password MD5 and a fixed suffix joined together.
            HttpRetrofitManager.getInstance().getRetrofitService().
                    regist(Constant.REGIST_URL, "11002", username,
                            MD5.getMD5ofStr(pwdString), MD5.getMD5ofStr("11002" + username
                                    + MD5.getMD5ofStr(pwdString) + "YOUR_SIGN_SECRET"),
                            "json","android", "lovejp",phoneString)
                    .enqueue(new retrofit2.Callback<RegistBean>() {
                        @Override
                        public void onResponse(Call<RegistBean> call, Response<RegistBean> response) {
                            // The dialog is hidden before looking at the result, so every branch
                            // below leaves it closed.
                            registerHandler.sendEmptyMessage(3);//dis等待
                            if (response.body().getResult().equals("111")) {//注册成功
                                ToastUtil.showToast(mContext, "注册成功");
                                // Saves the response text, user name and plain password in SPUtil
                                // before AccountManager.login, which is called with false and
                                // null.
                                SPUtil.Instance().putString("userInfoJson", response.body().toString());

                                SPUtil.Instance().putString("username", username);
                                SPUtil.Instance().putString("password", pwdString);
                                AccountManager.newInstance().login(false, null);

                                CommonConst.IS_REGIST = true;

                                String userid = response.body().getUid(); //从注册完成后的返回的bean获取对应的uid
                                //  注册成功后，转去完善信息页面
                                String userids = SharedDaoHleper.getPerSonalInfoUsers(); // 获取记录在本地的用户信息
                                Intent intent = new Intent(RegisterActivityByPhone.this, CompelePerInfoActivity.class);
                                intent.putExtra("userids", userids + "," + userid); //添加更新用户
                                startActivity(intent);
                                finish();

                            } else if (response.body().getResult().equals("112")) {
                                ToastUtil.showToast(mContext, getResources().getString(R.string.register_uid_exist));
                            } else if (response.body().getResult().equals("115")) { //如果手机号已注册
                                ToastUtil.showToast(mContext, "手机号已注册，请使用手机号登录");
                            } else { // 注册失败
                                ToastUtil.showToast(mContext, getResources().getString(R.string.register_failed));
                            }
                        }

                        @Override
                        public void onFailure(Call<RegistBean> call, Throwable t) {
                            registerHandler.sendEmptyMessage(3);//dis等待
                            ToastUtil.showToast(mContext, "注册失败，请检查网络");
                        }
                    });
        }
    }

    /**
     * Disables the button at once so repeated taps cannot start several checks. Every failure path
     * below turns it back on; the success path leaves that to the countdown.
     */
    void getCode() {
        //防止多次点击
        get_code.setEnabled(false);
        phoneString = editText_userPhone.getText().toString();
        if(CheckUtils.isPhoneNumber(phoneString)) {
            registerHandler.sendEmptyMessage(2);//显示等待
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard while the check runs.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
           HttpRetrofitManager.getInstance().getRetrofitService()
                   .vertifyPhoneNum(Constant.Vertify_PHONENUM,phoneString).
                   enqueue(new retrofit2.Callback<VertifyPhoneNumRes>() {
                       @Override
                       public void onResponse(Call<VertifyPhoneNumRes> call, Response<VertifyPhoneNumRes> response) {
                           if (response.isSuccessful()) {
                               VertifyPhoneNumRes res = response.body();
                               if(res != null ) {
                                   // "1" means the server has no account for this number, so the
                                   // SMS code is asked for. Any other result is treated as already
                                   // registered and sent as code 5.
                                   if ("1".equals(res.getResult())) {//未注册，获取验证码
                                       registerHandler.sendEmptyMessage(3);
                                       SMSSDK.getVerificationCode("86", editText_userPhone.getText().toString());
                                   } else {//已被注册
                                       registerHandler.sendEmptyMessage(5);
                                   }
                               } else {
                                   registerHandler.sendEmptyMessage(3);
                                   get_code.setText("获取验证码");//变为点我重新
                                   get_code.setEnabled(true);
                               }
                           } else {
                               registerHandler.sendEmptyMessage(3);
                               get_code.setText("获取验证码");//变为点我重新
                               get_code.setEnabled(true);
                           }
                       }

                       @Override
                       public void onFailure(Call<VertifyPhoneNumRes> call, Throwable t) {
                           registerHandler.sendEmptyMessage(3);
                           ToastUtil.showToast(mContext,"请检查网络！");
                           get_code.setEnabled(true);
                       }
                   });




        } else {
            // Sends code 0 for an empty number and 1 for a non-empty one that CheckUtils rejects,
            // so the user sees the right message.
            registerHandler.sendEmptyMessage(phoneString.isEmpty() ? 0 : 1);
            get_code.setEnabled(true);
        }
    }

    @Override
    public  void onDestroy() {
        super.onDestroy();
        // Unregisters the SMSSDK listener so SDK events stop reaching a destroyed screen. The
        // timer is cancelled so ticks stop posting to timeHandler.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (timer != null) {
            timer.cancel();
        }
    }
}
