/*
 * Shows the membership purchase screen: three tabs offer all-site, this-app and gold plans, each
 * with radio buttons for duration and a buy button. A buy button first checks login; logged-out
 * users get a LoginEventbus post, and logged-in users get a PayOrderActivity launch carrying a
 * price from getMoney. Account state is redrawn by initData whenever it may have changed: at
 * creation, after a LoginCompleteEvent, and after the presenter's getUserInfo refresh, which
 * onResume and payment confirmation request. Support contacts start with built-in numbers, are
 * replaced by a server reply if one arrives, and are offered in a popup that dims the window while
 * open.
 */
package com.garderel.jplistensimple.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.adapter.MyGridAdapter;
import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.entity.LoginResponse;
import com.garderel.jplistensimple.entity.ServerQQ;
import com.garderel.jplistensimple.entity.UserInfoResponse;
import com.garderel.jplistensimple.event.LoginCompleteEvent;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.presenter.VipCenterPresenter;
import com.garderel.jplistensimple.mvp.view.VipCenterContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.CommonUtils;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.view.MyGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class VipCenterActivity extends AppCompatActivity implements VipCenterContract.VipCenterView {

    private ImageView backBtn;
    private TabHost tabhost;

    /**
     * Duration choices for the all-site plan; buyAllVip reads them in this order, and the first
     * checked one decides the month count.
     */
    RadioButton rb_all_vip_1;
    RadioButton rb_all_vip_6;
    RadioButton rb_all_vip_12;
    RadioButton rb_all_vip_36;
    RadioButton rb_local_vip_1;
    RadioButton rb_local_vip_6;
    RadioButton rb_local_vip_12;
    RadioButton rb_local_vip_36;
    RadioButton rb_gold_vip_1;
    RadioButton rb_gold_vip_3;
    RadioButton rb_gold_vip_6;
    RadioButton rb_gold_vip_12;
    /**
     * Shown only for members; initData toggles it together with the state text.
     */
    ImageView img_vip_hint;
    Button btn_buy_gold;
    TextView txt_viphint;
    TextView buy_iyubi;

    Button btn_buy_local;
    Button btn_buy_all;

    private MyGridView gv_tequan;
    private TextView localVip;

    private Context mContext;

    /**
     * 用户
     */
    private CircleImageView civ_photo;
    private TextView name;
    private String username;
    /**
     * Last price computed by buyVip; it is kept only between getMoney and building the order
     * extras.
     */
    private double price;

    //用户VIP信息
    private TextView state;

    /**
     * 呼叫server窗口
     */
    private PopupWindow popupWindow;

    /**
     * 客服QQ号
     */
    private String mEditerQQ = "100000001";
    private String mTechnologyQQ = "100000002";
    private String mManagerQQ = "100000003";

    private VipCenterPresenter vipCenterPresenter;

    /**
     * Binds every widget field and wires the click handlers; it must run after setContentView, and
     * before init and initData, which read these fields.
     */
    private void initView() {
        rb_all_vip_1 = (RadioButton) findViewById(R.id.rb_all_vip_1);
        rb_all_vip_6 = (RadioButton) findViewById(R.id.rb_all_vip_6);
        rb_all_vip_12 = (RadioButton) findViewById(R.id.rb_all_vip_12);
        rb_all_vip_36 = (RadioButton) findViewById(R.id.rb_all_vip_36);
        rb_local_vip_1 = (RadioButton) findViewById(R.id.rb_local_vip_1);
        rb_local_vip_6 = (RadioButton) findViewById(R.id.rb_local_vip_6);
        rb_local_vip_12 = (RadioButton) findViewById(R.id.rb_local_vip_12);
        rb_local_vip_36 = (RadioButton) findViewById(R.id.rb_local_vip_36);
        rb_gold_vip_1 = (RadioButton) findViewById(R.id.rb_gold_vip_1);
        rb_gold_vip_3 = (RadioButton) findViewById(R.id.rb_gold_vip_3);
        rb_gold_vip_6 = (RadioButton) findViewById(R.id.rb_gold_vip_6);
        rb_gold_vip_12 = (RadioButton) findViewById(R.id.rb_gold_vip_12);
        img_vip_hint = (ImageView) findViewById(R.id.img_vip_hint);
        btn_buy_gold = (Button) findViewById(R.id.btn_buy_gold);
        txt_viphint = (TextView) findViewById(R.id.txt_viphint);
        buy_iyubi=(TextView) findViewById(R.id.buy_iyubi);
        btn_buy_local = (Button) findViewById(R.id.btn_buy_local);
        civ_photo = (CircleImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.buy_username);
        state = (TextView) findViewById(R.id.buy_state);
        btn_buy_all = (Button) findViewById(R.id.btn_buy_all);
        btn_buy_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyGoldVip();
            }
        });
        txt_viphint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyHint();
            }
        });
        btn_buy_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyLocalVip();
            }
        });
        btn_buy_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyAllVip();
            }
        });
        buy_iyubi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyIyubi();
            }
        });
        civ_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login1();
            }
        });
    }

    /**
     * Steps run in a fixed order: the layout is set before any findViewById, mContext is assigned
     * before init because composeLayout and MyGridAdapter use it, and the EventBus registration
     * comes before initData so a login completing during setup still reaches onEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws content behind the status bar and makes the bar transparent so the header runs
        // edge to edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        vipCenterPresenter = new VipCenterPresenter();
        vipCenterPresenter.attchView(this);
        setContentView(R.layout.activity_vip_center);
        initView();
        mContext = this;

        backBtn = (ImageView) findViewById(R.id.button_back);
        backBtn.setOnClickListener(v -> finish());
        EventBus.getDefault().register(this);
        init();
        initData();

        //请求服务器的qq
        requestMessageQQData();
    }

    /**
     * When the activity is brought back with a true "pay_status" extra, asks the user to confirm
     * the payment; confirming requests fresh user info with the same signed parameters as
     * onResume, so membership state is reloaded from the server.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle mBundle = intent.getExtras();
        if (mBundle != null && mBundle.getBoolean("pay_status", false)) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("是否支付成功？").setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The signature is the MD5 of the fixed app value, the user id and a key
                    // string concatenated in that order; the same value and the user id also go
                    // into the request.
                    String sign = MD5.getMD5ofStr("20001" + AccountManager.newInstance().getUserId() + "YOUR_SIGN_KEY");
                    vipCenterPresenter.getUserInfo("android", "json", "274", "20001", AccountManager.newInstance().getUserId() + "", AccountManager.newInstance().getUserId() + "", sign);

                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Refreshes account data every time the screen becomes visible, but only for a logged-in user,
     * because the request needs a user id; the result is handled by getUserInfo in this class.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (AccountManager.newInstance().isLogin()) {
            String sign = MD5.getMD5ofStr("20001" + AccountManager.newInstance().getUserId() + "YOUR_SIGN_KEY");
            vipCenterPresenter.getUserInfo("android", "json", "274", "20001", AccountManager.newInstance().getUserId() + "", AccountManager.newInstance().getUserId() + "", sign);

        }
    }

    /**
     * Builds the three tabs, the privilege grid with its detail dialogs, and the two fixed
     * description texts, then selects and highlights the starting tab.
     */
    private void init() {
        tabhost = (TabHost) findViewById(R.id.tabhost);
        localVip = (TextView) findViewById(R.id.view2);
        TextView localVip1 = (TextView) findViewById(R.id.view3);
        tabhost.setup();
        tabhost.setFocusable(false);
        tabhost.addTab(tabhost.newTabSpec("tab1").setIndicator(composeLayout("全站VIP", "（不含微课）", R.mipmap.ic_vip_allapp)).setContent(R.id.ll_tab1));
        tabhost.addTab(tabhost.newTabSpec("tab2").setIndicator(composeLayout("本应用VIP", "（不含微课）", R.mipmap.ic_vip_forever)).setContent(R.id.ll_tab2));
        tabhost.addTab(tabhost.newTabSpec("tab3").setIndicator(composeLayout("黄金VIP", "（全部微课）", R.mipmap.ic_vip_gold)).setContent(R.id.ll_tab3));

        gv_tequan = (MyGridView) findViewById(R.id.gv_tequan);
        gv_tequan.setFocusable(false);
        MyGridAdapter adapter = new MyGridAdapter(mContext);
        gv_tequan.setAdapter(adapter);
        gv_tequan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1,
                                    int position, long arg3) {

                // The adapter maps the tapped grid position to its explanation text, shown in a
                // dialog with a single button that only closes it.
                String hint = adapter.getHint(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(hint);

                builder.setTitle("权限介绍");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                builder.create().show();
            }
        });

        localVip.setText("1. 免费用户单词可以闯1关，本应用VIP用户可以闯所有的单词关卡;\n" +
                "2. 本应用VIP应用内无广告，给您一个安静高效的学习空间;\n" +
                "3. VIP用户可享受语音调速功能;\n" +
                "4. 普通用户下载每篇新闻视频花费20积分，VIP用户享受高速无限制下载;\n" +
                "5. 普通用户每篇新闻视频导出PDF花费20积分，VIP用户享受免费导出PDF权限;\n" +
                "6. 普通用户可以免费评测3句，VIP会员可以全部评测;\n" +
                "7. 会员可以在口语秀使用保存视频到相册功能;\n" +
                "注：本应用VIP仅限本Android应用使用。");
        localVip1.setText("1. 免费送日语真题书+核心词汇书(PDF版)；\n" +
                "2. 新标准日本语初、中、高级，日语N1、N2、N3词汇、听力、语法、阅读等考试专项精讲的所有微课全部免费学习；\n" +
                "3. 尊享个性化学习：历年真题解析一键详解；\n" +
                "4. 享受全站VIP特权；");

        // A "from" extra equal to "imooc" opens the gold tab (index 2); any other value or no
        // extra opens the this-app tab (index 1). The highlight is painted by hand here because
        // the change listener is attached only afterwards and does not run for this first
        // selection.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from")) && "imooc".equals(getIntent().getStringExtra("from"))) {
            // 0x80fdda94 is an ARGB colour with alpha 0x80, so the highlight is half transparent;
            // 0x00ffffff below has alpha zero and clears it.
            tabhost.getTabWidget().getChildAt(2).setBackgroundColor(0x80fdda94);
            tabhost.setCurrentTab(2);
        } else {
            tabhost.getTabWidget().getChildAt(1).setBackgroundColor(0x80fdda94);
            tabhost.setCurrentTab(1);
        }

        // Keeps exactly one tab highlighted: each branch paints the selected tab and clears the
        // other two, matching on the tags given to addTab.
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabid) {
                Log.e("tabid", tabid);
                switch (tabid) {
                    case "tab1":
                        tabhost.getTabWidget().getChildAt(0).setBackgroundColor(0x80fdda94);
                        tabhost.getTabWidget().getChildAt(1).setBackgroundColor(0x00ffffff);
                        tabhost.getTabWidget().getChildAt(2).setBackgroundColor(0x00ffffff);

                        break;
                    case "tab2":
                        tabhost.getTabWidget().getChildAt(0).setBackgroundColor(0x00ffffff);
                        tabhost.getTabWidget().getChildAt(1).setBackgroundColor(0x80fdda94);
                        tabhost.getTabWidget().getChildAt(2).setBackgroundColor(0x00ffffff);

                        break;
                    case "tab3":
                        tabhost.getTabWidget().getChildAt(0).setBackgroundColor(0x00ffffff);
                        tabhost.getTabWidget().getChildAt(1).setBackgroundColor(0x00ffffff);
                        tabhost.getTabWidget().getChildAt(2).setBackgroundColor(0x80fdda94);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 用于tabhost组装
     */
    public View composeLayout(String topic, String content, int topicId) {
        // Inflates a tab indicator with a null parent and fills in icon, title and subtitle; it
        // relies on mContext being set first.
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
        ImageView iv_item = (ImageView) view.findViewById(R.id.iv_item);
        TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
        TextView tv_item_hint = (TextView) view.findViewById(R.id.tv_item_hint);
        iv_item.setImageResource(topicId);
        tv_item.setText(topic);
        tv_item_hint.setText(content);
        return view;
    }

    /**
     * 通用购物入口
     */
    private void buyVip(int vipType, int month) {
        // Collects the order extras for PayOrderActivity. Example: buyLocalVip with the 6-month
        // button gives getMoney(2, 6) = 69.0, so "price" is "69.0" and the body reads
        // "花费69.0元购买本应用vip". vipType 1 is all-site, 2 is this app, 0 is gold; for type 2, month 0
        // selects the permanent subject, and getMoney returns 0 for any pair it does not list.
        Intent intent = new Intent(mContext, PayOrderActivity.class);
        price = getMoney(vipType, month);
        intent.putExtra("month", month);
        intent.putExtra("vipType", vipType);
        intent.putExtra("price", price + "");
        if (vipType == 1) {
            intent.putExtra("subject", "全站vip");
            intent.putExtra("body", "花费" + price + "元购买全站vip");
        } else if (vipType == 2) {
            if (month == 0) {
                intent.putExtra("subject", "永久vip");
            } else {
                intent.putExtra("subject", "本应用vip");
            }
            intent.putExtra("body", "花费" + price + "元购买本应用vip");
        } else if (vipType == 0) {
            intent.putExtra("subject", "黄金会员");
            intent.putExtra("body", "爱日语-花费" + price + "元购买爱日语黄金会员");
        }
        startActivity(intent);
    }

    /**
     * 黄金VIP购买
     */
    void buyGoldVip() {
        if (!isLoginIn()) {//没有登录，跳转登录界面
            EventBus.getDefault().post(new LoginEventbus());
            return;
        }
        // initData checks the 1-month button of each group, so the no-selection toast appears only
        // if nothing in the group is checked.
        if (rb_gold_vip_1.isChecked()) {
            buyVip(0, 1);
        } else if (rb_gold_vip_3.isChecked()) {
            buyVip(0, 3);
        } else if (rb_gold_vip_6.isChecked()) {
            buyVip(0, 6);
        } else if (rb_gold_vip_12.isChecked()) {
            buyVip(0, 12);
        } else {
            ToastUtil.showToast(mContext, "请选择购买VIP类型");
        }
    }

    /**
     * 复制公众号到粘贴板
     */
    void copyHint() {
        // Puts a fixed account name on the clipboard as plain text with no label, then tells the
        // user it was copied.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, "AI日本語");
        cmb.setPrimaryClip(mClipData);
        ToastUtil.showToast(mContext, "公众号已复制，赶快关注微信公众号领会员啦！");

    }

    /**
     * 本地VIP购买
     */
    void buyLocalVip() {
        if (!isLoginIn()) {//没有登录，跳转登录界面
            EventBus.getDefault().post(new LoginEventbus());
            return;
        }

        if (rb_local_vip_1.isChecked()) {
            buyVip(2, 1);
        } else if (rb_local_vip_6.isChecked()) {
            buyVip(2, 6);
        } else if (rb_local_vip_12.isChecked()) {
            buyVip(2, 12);
        } else if (rb_local_vip_36.isChecked()) {
            buyVip(2, 36);
        } else {
            ToastUtil.showToast(mContext, "请选择购买VIP类型");
        }
    }

    /**
     * 所有VIP购买
     */
    void buyAllVip() {
        if (!isLoginIn()) {//没有登录，跳转登录界面
            EventBus.getDefault().post(new LoginEventbus());
            return;
        }
        if (rb_all_vip_1.isChecked()) {
            buyVip(1, 1);
        } else if (rb_all_vip_6.isChecked()) {
            buyVip(1, 6);
        } else if (rb_all_vip_12.isChecked()) {
            buyVip(1, 12);
        } else if (rb_all_vip_36.isChecked()) {
            buyVip(1, 36);
        } else {
            ToastUtil.showToast(mContext, "请选择购买VIP类型");
        }
    }

    /**
     * 购买爱语币
     */
    void buyIyubi() {
        if (!isLoginIn()) {//没有登录，跳转登录界面
            EventBus.getDefault().post(new LoginEventbus());
            return;
        }
        // Opens the currency purchase screen with its title passed as an extra; it has the same
        // login gate as the plan purchases.
        Intent intent=new Intent();
        intent.setClass(mContext, BuyIyubiActivity.class);
        intent.putExtra("title","购买爱语币");
        startActivity(intent);
    }
    /**
     * Avatar taps and state-text taps (login1) behave the same: nothing happens if already logged
     * in, otherwise a login request is posted on the event bus.
     */
    void login() {
        if (AccountManager.newInstance().isLogin()) {
            return;
        }
        EventBus.getDefault().post(new LoginEventbus());
    }
    void login1() {
        if (AccountManager.newInstance().isLogin()) {
            return;
        }
        EventBus.getDefault().post(new LoginEventbus());
    }
    /**
     * 是否登录
     */
    private boolean isLoginIn() {
        if (AccountManager.newInstance().isLogin()) {
            return true;
        }
        return false;
    }

    /**
     * Redraws the header from AccountManager and resets every plan group to its 1-month option;
     * because onEvent and getUserInfo also call it, a login or a data refresh discards whatever
     * duration the user had selected.
     */
    private void initData() {
        rb_all_vip_1.setChecked(true);
        rb_local_vip_1.setChecked(true);
        rb_gold_vip_1.setChecked(true);

        if (AccountManager.newInstance().isLogin()) {
            String url = "";
            url = "http://api.avatar.example/v2/api.avatar?protocol=10005&size=big&uid=" + AccountManager.newInstance().getUserId();
            // Memory and disk caching are both skipped, so each call reloads the avatar from the
            // network instead of showing an earlier copy.
            Glide.with(mContext).load(url).placeholder(R.mipmap.ic_elvator)
                    .error(R.mipmap.ic_elvator).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(civ_photo);
            username = AccountManager.newInstance().getUserName();
            name.setVisibility(View.VISIBLE);
            name.setText(username);
            if (AccountManager.newInstance().isVip()) {
                img_vip_hint.setVisibility(View.VISIBLE);
                state.setText(parseVipTime(AccountManager.newInstance().getExpireTime()));
            } else {
                img_vip_hint.setVisibility(View.GONE);
                state.setText(R.string.person_not_vip);
            }

        } else {
            Glide.with(mContext).load(R.mipmap.ic_elvator).into(civ_photo);
            img_vip_hint.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            state.setText("请登录");

        }
    }

    /**
     * Builds an order number from the month-day-hour-minute-second timestamp (10 characters)
     * followed by the digits of a random int, cut to 15 characters; for example, a timestamp plus
     * 123456789 gives 19 characters, and the first 15 are kept.
     */
    private String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + Math.abs(r.nextInt());
        key = key.substring(0, 15);
        return key;
    }

    /**
     * Expects the expiry as a numeric string of seconds since the epoch. A negative value, or one
     * later than the parsed cutoff date, counts as lifetime membership; otherwise the seconds are
     * multiplied by 1000 and formatted as year-month-day. An empty string comes back only if
     * parsing the cutoff fails.
     */
    private String parseVipTime(String expireTime) {
        long time = Long.parseLong(expireTime);
        if (time < 0)
            return "终身VIP";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date2099 = format.parse("2099-01-01");
            if (time > date2099.getTime() / 1000) {//过期时间大于2099-01-01，算终身VIP
                return "终身VIP";
            } else {
                Date date = new Date(time * 1000);
                String strTime = format.format(date);
                return strTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取qq服务器数据
     */
    private void requestMessageQQData() {

        // Asynchronous request; only a successful response with a non-empty list changes the
        // contacts, and only its first entry is used. A failure leaves the built-in numbers in
        // place.
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getServerQQ(Constant.GET_SERVER_QQ, "274")
                .enqueue(new Callback<GeneralResponce<ServerQQ>>() {
                    @Override
                    public void onResponse(Call<GeneralResponce<ServerQQ>> call, Response<GeneralResponce<ServerQQ>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData().size() > 0) {
                                mEditerQQ = response.body().getData().get(0).getEditor();
                                mTechnologyQQ = response.body().getData().get(0).getTechnician();
                                mManagerQQ = response.body().getData().get(0).getManager();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponce<ServerQQ>> call, Throwable t) {
                    }
                });
    }

    /**
     * Builds a new popup for each call, anchored below v, with one entry per contact. Each entry
     * opens a chat with its number and then dismisses the popup, and the dismiss listener undoes
     * the dimming applied at the end.
     */
    public void messageServer(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_list_view, null);
        //创建PopupWindow对象,宽高
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopupBG(1.0f);
            }
        });

        TextView txtEditer = view.findViewById(R.id.txtEditer);
        txtEditer.setText("编辑qq：" + mEditerQQ);
        txtEditer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoQQSpecialUser(mEditerQQ);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        TextView txtTechnolegy = view.findViewById(R.id.txtTechnolegy);
        txtTechnolegy.setText("技术qq：" + mTechnologyQQ);
        txtTechnolegy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoQQSpecialUser(mTechnologyQQ);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        TextView txtManager = view.findViewById(R.id.txtManager);
        txtManager.setText("投诉qq：" + mManagerQQ);
        txtManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoQQSpecialUser(mManagerQQ);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Outside touches can dismiss the popup, which also runs the dismiss listener and restores
        // full opacity.
        popupWindow.setOutsideTouchable(true);
        //显示PopupWindow
        popupWindow.showAsDropDown(v);
        setPopupBG(0.6f);
    }

    /**
     * Sets the alpha of the whole activity window: 0.6 dims it behind the popup, and 1.0 restores
     * it.
     */
    public void setPopupBG(float level){
        Window window = getWindow();
        if(window!=null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = level;
            window.setAttributes(layoutParams);
        }

    }

    /**
     * Opens a chat only if the package checked here is installed, by viewing a custom-scheme URI
     * that carries the number as uin; otherwise a toast says the app is missing.
     */
    private void gotoQQSpecialUser(String qq) {
        if (CommonUtils.isSpecialApplInstalled(this, "com.tencent.mobileqq")) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq
                    + "&version=1&src_type=web&web_src=oicqzone.com";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Toast.makeText(this, "暂未安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delivered on the main thread because initData touches views; it redraws the header once
     * login finishes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginCompleteEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate, and detaching stops the
        // presenter from holding this destroyed view.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (vipCenterPresenter != null) {
            vipCenterPresenter.detachView();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * UserInfo 数据处理
     */
    @Override
    public void getUserInfo(UserInfoResponse bean, String UID) {
        Timber.d("获取用户数据成功");
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setUid(Integer.parseInt(UID));
        // Stored as a string because parseVipTime later parses it back with Long.parseLong.
        loginResponse.setExpireTime(bean.getExpireTime() + "");
        loginResponse.setMoney(bean.getMoney());
        loginResponse.setAmount(bean.getIyubi());
        loginResponse.setMobile(bean.getMobile());
        loginResponse.setVipStatus(bean.getVipStatus());
        loginResponse.setImgSrc(bean.getMiddle_url());
        loginResponse.setUsername(bean.getUsername());
        //保存数据
        AccountManager.newInstance().setBean(loginResponse);
        AccountManager.newInstance().initModuleUser(loginResponse);

        initData();

    }

    /**
     * Fixed price table keyed by plan and months: all-site 1/6/12/36 months cost 50/199/298/588,
     * this-app 1/6/12/36 cost 30/69/99/199, and gold 1/3/6/12 cost 98/288/518/998; any other pair
     * falls through to 0.
     */
    public double getMoney(int vipType, int month) {
        if (vipType == 1) {
            if (month == 1)
                return 50.00;
            else if (month == 6)
                return 199.00;
            else if (month == 12)
                return 298.00;
            else if (month == 36)
                return 588.00;
        } else if (vipType == 2) {
            if (month == 1)
                return 30.00;
            else if (month == 6)
                return 69.00;
            else if (month == 12)
                return 99.00;
            else if (month == 36)
                return 199.00;
        } else if (vipType == 0) {
            if (month == 1)
                return 98.00;
            else if (month == 3)
                return 288.00;
            else if (month == 6)
                return 518.00;
            else if (month == 12)
                return 998.00;
        }
        return 0;
    }
}
