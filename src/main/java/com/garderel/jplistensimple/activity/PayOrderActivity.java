/*
 * Runs the checkout screen for a membership order: it shows the user, the price and a choice of
 * payment method, then pays through the Alipay SDK or WeChat Pay. onCreate reads the order from
 * the Intent extras and fills in productId and amount, and initView wires the method list, the
 * wallet deduction popup and the submit button. Submitting asks the server for signed order data,
 * then hands it to the chosen payment SDK. After payment, the user is asked whether it succeeded,
 * and a positive answer makes the presenter reload the user info. getUserInfo then stores that
 * info and closes the screen. price, deductionMoney, productId and amount are shared by every
 * payment path.
 */
package com.garderel.jplistensimple.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zaldenix.imooclib.IMooc;
import com.zaldenix.module.toolbox.MD5;
import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.adapter.PayMethodAdapter;
import com.garderel.jplistensimple.entity.AliPaySignData;
import com.garderel.jplistensimple.entity.LoginResponse;
import com.garderel.jplistensimple.entity.OrderGenerateWeiXinRequest;
import com.garderel.jplistensimple.entity.PayResult;
import com.garderel.jplistensimple.entity.PayWay;
import com.garderel.jplistensimple.entity.UserInfoResponse;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.event.PayEventbus;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.mvp.model.bean.WxLoginBean;
import com.garderel.jplistensimple.mvp.presenter.WxLoginPresenter;
import com.garderel.jplistensimple.mvp.view.WxLoginContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.util.SPUtil;
import com.garderel.jplistensimple.util.ToastUtil;
import com.garderel.jplistensimple.util.popup.DeductionPopup;
import com.garderel.jplistensimple.view.NoScrollListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the view for WxLoginPresenter, but only the getUserInfo and toast callbacks do any work.
 */
public class PayOrderActivity extends BaseActivity implements WxLoginContract.WxLoginView {

    private TextView payorder_username;
    private TextView payorder_rmb_amount;
    private NoScrollListView methodList;
    private PayMethodAdapter methodAdapter;
    private Button payorder_submit_btn;
    private TextView mWaitTv;

    //true 可以提交  false 正在处理
    private boolean confirmMutex = true;
    /**
     * Set only by getProductId for TYPE_GOLD, and read in onCreate right after that call.
     */
    private boolean isGold = false;
    /**
     * When true, productID and amount come from the Intent instead of being derived from vipType
     * and month.
     */
    private boolean isIyubi;
    /**
     * Sent to both payment servers, and for WeChat also placed in PayReq.extData.
     */
    private String productId;
    private String amount;

    private IWXAPI mWXAPI;
    private String mWeiXinKey;
    private static final String Seller = "seller@mail.example";
    private String body;
    private Context mContext;
    /**
     * Price in yuan as a string from the Intent. It is parsed with Float.parseFloat wherever the
     * amount to pay is computed, so it must be numeric.
     */
    private String price;
    private int vipType;
    private AlertDialog payAlertDialog;
    private WxLoginPresenter wxLoginPresenter;
    private int month;
    private static final String TAG = "PayOrderActivity";

    /**
     * vipType values that getProductId maps to product ids. Any other value falls through to
     * "200".
     */
    public static final int TYPE_GOLD = 0;
    public static final int TYPE_ALL_APP = 1;
    public static final int TYPE_THIS_APP = 2;
    private String subject;
    private TextView buyvip_tv_deduction, buyvip_tv_deduction_text;
    private DeductionPopup deductionPopup;
    //抵扣金额
    private int deductionMoney;


    /**
     * Receives PayEventbus on the main thread and is also called directly with null after an
     * Alipay attempt, so the argument is never read. Each call builds and shows a new dialog and
     * keeps only the newest one in payAlertDialog, which getUserInfo later dismisses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEventbus eventbus) {
        payAlertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否支付成功？")
                .setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming success reloads the account from the server. The answer
                        // arrives in getUserInfo, which saves it and finishes the activity.
                        String userId = AccountManager.newInstance().getUserId() + "";
                        // The request signature is the MD5 of the fixed id, the user id and a
                        // fixed suffix, joined with no separators.
                        String sign = MD5.getMD5ofStr("20001" + userId + "YOUR_USER_INFO_SALT");
                        wxLoginPresenter.getUserInfo("android", "json", "274", "20001", userId, userId, sign);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops PayEventbus from reaching a destroyed activity. Detaching stops
        // the presenter from calling back into it.
        EventBus.getDefault().unregister(this);
        if (wxLoginPresenter != null)
            wxLoginPresenter.detachView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyvip);
        // Registers before any payment can start, so the PayEventbus that follows a payment is not
        // missed.
        EventBus.getDefault().register(this);
        wxLoginPresenter = new WxLoginPresenter();
        wxLoginPresenter.attchView(this);
        mContext = this;
        Intent intent = getIntent();
        isIyubi = intent.getBooleanExtra("isIyubi", false);
        price = intent.getStringExtra("price");
        // Missing extras default to a TYPE_ALL_APP order with month -1. In that case getAmount
        // turns the month into "-1".
        vipType = intent.getIntExtra("vipType", TYPE_ALL_APP);
        month = intent.getIntExtra("month", -1);
        subject = intent.getStringExtra("subject");
        body = intent.getStringExtra("body");
        if (isIyubi) {
            productId = intent.getStringExtra("productID");
            amount = intent.getStringExtra("amount");
        } else {
            // getProductId has to run before the isGold check below, because it is the only place
            // that sets isGold.
            productId = getProductId();
            amount = getAmount(month);
        }
        if (isGold) {
            showGoldVipHintDialog();
        }
        initView();
        setBackListener();
        mTitle.setText("支付");
        mWeiXinKey = "YOUR_WECHAT_APP_ID";
        // The same id is used as PayReq.appId in payByWeiXin, so both must stay equal.
        mWXAPI = WXAPIFactory.createWXAPI(PayOrderActivity.this, mWeiXinKey, true);
        mWXAPI.registerApp(mWeiXinKey);
    }

    /**
     * Maps vipType to a product id string: TYPE_THIS_APP gives "10", TYPE_ALL_APP gives "0",
     * TYPE_GOLD gives "6" and sets isGold, and any other value gives "200".
     */
    private String getProductId() {
        if (vipType == TYPE_THIS_APP) {
            return "10";
        }
        if (vipType == TYPE_ALL_APP) {
            return "0";
        }
        if (vipType == TYPE_GOLD) {
            isGold = true;
            return "6";
        }
        return "200";
    }

    /**
     * Shows no dialog. It returns unless the account is already gold, and otherwise calls
     * AccountManager.getVipStatus.
     */
    private void showGoldVipHintDialog() {
        if (!AccountManager.newInstance().isGoldVip())
            return;
        AccountManager.newInstance().getVipStatus();
    }

    /**
     * Returns the month count as a decimal string, for example 12 gives "12" and -1 gives "-1". It
     * is sent as the amount field of both payment requests.
     */
    private String getAmount(int month) {
        if (month == 0) return "0";
        else return month + "";
    }

    private void initView() {
        setBackListener();
        payorder_username = (TextView) findViewById(R.id.payorder_username_tv);
        payorder_username.setText(AccountManager.newInstance().getUserName());
        payorder_rmb_amount = (TextView) findViewById(R.id.payorder_rmb_amount_tv);
        payorder_rmb_amount.setText(price + "元");
        methodList = (NoScrollListView) findViewById(R.id.payorder_methods_lv);
        payorder_submit_btn = (Button) findViewById(R.id.payorder_submit_btn);
        mWaitTv = findViewById(R.id.wait_tv);
        // Only records which row is selected. The submit handler reads that position back from the
        // adapter to choose the payment method.
        methodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                methodAdapter.setSelectionPosition(position);
                methodAdapter.notifyDataSetChanged();
            }
        });

        buyvip_tv_deduction_text = findViewById(R.id.buyvip_tv_deduction_text);
        buyvip_tv_deduction = findViewById(R.id.buyvip_tv_deduction);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("钱包抵扣");
        // Both spans cover characters 0 to 4, which is the whole four-character label.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3b76f4")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        buyvip_tv_deduction.setMovementMethod(new LinkMovementMethod());
        buyvip_tv_deduction.setText(builder);
        buyvip_tv_deduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet balance is in hundredths of a yuan, as the toast below divides it by
                // 100 to show yuan.
                int userWalletMoney = AccountManager.newInstance().getMoney();
                DecimalFormat decimalFormat = new DecimalFormat("###.##");
                if (userWalletMoney < 100) {
                    String toast = decimalFormat.format(userWalletMoney / 100f);
                    toast("您当前钱包金额为" + toast + "元,不足以进行抵扣。");
                    return;
                }

                // At most half the price may be deducted, and deductions are capped in whole yuan.
                // For price "30" with a wallet of 2500, the cap is 15.0, and since 2500 > 1500,
                // userCutMoney is 15. With a wallet of 800, the deduction is 800 / 100 = 8.
                float cutMoney = (float) (Float.parseFloat(price) * 0.5);
                int userCutMoney;
                if (userWalletMoney > cutMoney * 100) {
                    userCutMoney = (int) cutMoney;
                } else {
                    userCutMoney = userWalletMoney / 100;
                }

                // This can still be zero after the 100 check. For example, with price "1" and a
                // wallet of 150, the cap is 0.5 and (int) 0.5 truncates to 0.
                if (userCutMoney == 0) {
                    Toast.makeText(MyApplication.getInstance(), "无抵扣可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                initDeductionPopup(userCutMoney);
            }
        });

        methodAdapter = new PayMethodAdapter(this);
        methodList.setAdapter(methodAdapter);
        payorder_submit_btn.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if (!AccountManager.newInstance().isLogin()) {
                                                           ToastUtil.showToast(mContext, "请登陆后再进行购买");
                                                           return;
                                                       }
                                                       // The button is disabled before dispatching. Every
                                                       // path below re-enables it later through
                                                       // butClick(true).
                                                       butClick(false);
                                                       if (confirmMutex) {
                                                           confirmMutex = false;
                                                           // Payment method 1 and any unknown value go to
                                                           // Alipay, and 0 goes to WeChat Pay. An Exception
                                                           // thrown by payByAlipay2, such as a URL-encoding
                                                           // error, shows the failure dialog, which closes the
                                                           // activity.
                                                           switch (((PayWay) methodAdapter.getItem(methodAdapter.getSelectionPosition())).getPayMethod()) {
                                                               case 1:
                                                                   try {
                                                                       payByAlipay2();
                                                                   } catch (Exception e) {
                                                                       payFailDialog();
                                                                   }
                                                                   break;
                                                               case 0:
                                                                   //微信支付
                                                                   if (mWXAPI.isWXAppInstalled()) {
                                                                       payByWeiXin();
                                                                   } else {
                                                                       // Without the WeChat app, the button is re-enabled
                                                                       // at once. confirmMutex is only released when the
                                                                       // dialog's OK is pressed.
                                                                       butClick(true);
                                                                       new AlertDialog.Builder(PayOrderActivity.this)
                                                                               .setTitle("提示")
                                                                               .setMessage("微信未安装无法使用微信支付!")
                                                                               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                                   public void onClick(DialogInterface dialog, int whichButton) {
                                                                                       confirmMutex = true;
                                                                                       dialog.cancel();
                                                                                   }
                                                                               }).show();
                                                                       ToastUtil.showToast(mContext, "您还未安装微信客户端");
                                                                   }
                                                                   break;
                                                               default:
                                                                   try {
                                                                       payByAlipay2();
                                                                   } catch (Exception e) {
                                                                       payFailDialog();
                                                                   }
                                                                   break;
                                                           }
                                                       }
                                                   }
                                               }
        );

        TextView tvAgreeMent = findViewById(R.id.buyvip_tv_agreement);
        if (tvAgreeMent != null) {
            SpannableStringBuilder agreeMentBuilder = new SpannableStringBuilder("点击支付即代表您已充分阅读并同意《会员服务协议》");
            // Greys everything before "《". The clickable span and the blue span then run from "《"
            // to the end of the text, so only the agreement title opens the web page.
            agreeMentBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, "点击支付即代表您已充分阅读并同意《会员服务协议》".indexOf("《"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            agreeMentBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MyWebActivity.startActivity(PayOrderActivity.this, "http://agreement.example:9001/api/vipServiceProtocol.jsp?company=1&type=app", "会员服务协议");
                }
            }, "点击支付即代表您已充分阅读并同意《会员服务协议》".indexOf("《"), "点击支付即代表您已充分阅读并同意《会员服务协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            agreeMentBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3b76f4")), "点击支付即代表您已充分阅读并同意《会员服务协议》".indexOf("《"), "点击支付即代表您已充分阅读并同意《会员服务协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // A LinkMovementMethod is required for the ClickableSpan to receive taps.
            tvAgreeMent.setMovementMethod(new LinkMovementMethod());
            tvAgreeMent.setText(agreeMentBuilder);
        }
    }

    /**
     * The popup and its callback are built once and reused. Each open only updates the maximum
     * deduction.
     */
    private void initDeductionPopup(int userCutMoney) {
        if (deductionPopup == null) {
            deductionPopup = new DeductionPopup(this);
            deductionPopup.setOutSideDismiss(false);
            deductionPopup.setCallback(new DeductionPopup.Callback() {
                @Override
                public void success(int deduction) {
                    deductionMoney = deduction;
                    buyvip_tv_deduction_text.setVisibility(View.VISIBLE);
                    buyvip_tv_deduction_text.setText("钱包抵扣：" + deductionMoney + "元");
                    // The displayed price is the float difference. For example, "30" minus 15
                    // shows "15.0元", and the payment calls compute money the same way.
                    float finalPrice = Float.parseFloat(price) - deductionMoney;
                    payorder_rmb_amount.setText(finalPrice + "元");
                    deductionPopup.dismiss();
                }

                @Override
                public void cancel() {
                    buyvip_tv_deduction_text.setVisibility(View.GONE);
                    payorder_rmb_amount.setText(price + "元");
                    deductionMoney = 0;
                    deductionPopup.dismiss();
                }
            });
        }
        deductionPopup.setMaxMoney(userCutMoney);
        deductionPopup.showPopupWindow();
    }

    /**
     * Posts to the UI thread because notifyPay, which calls this, is invoked from the background
     * payment thread.
     */
    private void butClick(final boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payorder_submit_btn.setEnabled(enable);
            }
        });
    }

    /**
     * Hides the submit button behind the wait text, then asks the server for a signed Alipay
     * order. The amount sent is price minus deductionMoney, for example "15.0". The body and
     * subject extras are URL-encoded, so a null extra makes this throw, and the caller shows the
     * failure dialog.
     */
    private void payByAlipay2() throws Exception {
        mWaitTv.setVisibility(View.VISIBLE);
        payorder_submit_btn.setVisibility(View.GONE);
        confirmMutex = true;
        String money = String.valueOf(Float.parseFloat(price) - deductionMoney);
        HttpRetrofitManager.getInstance().getRetrofitService().getAliPaySign(Constant.ALI_PAY_GET_SIGN, "274", AccountManager.newInstance().getUserId() + "", generateCode(AccountManager.newInstance().getUserId() + ""), money, amount, productId, URLEncoder.encode(body, "UTF-8"), URLEncoder.encode(subject, "UTF-8")).enqueue(new Callback<AliPaySignData>() {
            @Override
            public void onResponse(Call<AliPaySignData> call, final Response<AliPaySignData> response) {
                // A request only counts as successful if it returns an HTTP success and the
                // message is exactly "Success". Anything else restores the button and shows an
                // error.
                if (response.isSuccessful() && "Success".equals(response.body().getMessage())) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            String orderInfo = response.body().getAlipayTradeStr();
                            PayTask alipay = new PayTask(PayOrderActivity.this);
                            // payV2 blocks until the Alipay flow ends and returns its result map.
                            // That is why all of this runs on payThread.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            String resultStatus = new PayResult(result).getResultStatus();
                            // Only product "200" with result status "9000" triggers
                            // IMooc.notifyCoursePurchased, and that call is posted to the UI
                            // thread.
                            if (productId.equals("200")) {
                                if (resultStatus.equals("9000")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            IMooc.notifyCoursePurchased();
                                        }
                                    });
                                }
                            }
                            //询问用户是否支付成功
                            runOnUiThread(() -> {
                                onEvent(null);
                            });
                            //通知服务端
                            notifyPay(result.toString());
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    butClick(true);
                    mWaitTv.setVisibility(View.GONE);
                    payorder_submit_btn.setVisibility(View.VISIBLE);
                    if (response.body().getMessage() != null) {
                        // When the server rejects the order, an amount below 1 gets a fixed
                        // message instead of the server's.
                        if (Float.parseFloat(money) < 1) {
                            Toast.makeText(PayOrderActivity.this, "支付宝支付不能小于1元", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PayOrderActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PayOrderActivity.this, "支付失败,请重新尝试，或者联系客服购买", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AliPaySignData> call, Throwable t) {
                butClick(true);
                mWaitTv.setVisibility(View.GONE);
                payorder_submit_btn.setVisibility(View.VISIBLE);
                Toast.makeText(PayOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Re-enables submit first. It then reports the Alipay result, refreshes the account if the
     * server's msg is "Success", and shows the failure dialog (which closes the screen) for any
     * other non-null msg.
     */
    private void notifyPay(String result) {
        butClick(true);
        HttpRetrofitManager.getInstance().getRetrofitService().notifyPay(Constant.NOTIFY_PAY, result).enqueue(new Callback<AliPaySignData>() {
            @Override
            public void onResponse(Call<AliPaySignData> call, Response<AliPaySignData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getMsg() != null) {
                        if ("Success".equals(response.body().getMsg())) {
                            AccountManager.newInstance().refreshUserData(AccountManager.newInstance().getUserId() + "");
                        } else {
                            payFailDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AliPaySignData> call, Throwable t) {
                mWaitTv.setVisibility(View.GONE);
                payorder_submit_btn.setVisibility(View.VISIBLE);
                Toast.makeText(PayOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Refreshes the account even though the payment failed, so any balance change shows up.
     * Dismissing the dialog in any way finishes the activity.
     */
    private void payFailDialog() {
        butClick(true);
        //只是提示 不管钱有没有扣 都重新请求一次刷新信息
        AccountManager.newInstance().refreshUserData(AccountManager.newInstance().getUserId() + "");
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("支付失败!  请重新尝试，或联系客服进行支付")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PayOrderActivity.this.finish();
            }
        }).show();
    }

    /**
     * 微信支付URL
     * <pre>
     * money = 实际交易金额（价格减去钱包抵扣）
     * sign = appid+uid+money+amount+yyyyMMdd 进行md5计算
     * productid = 商品id
     * </pre>
     * 未登录时跳转登录并关闭页面
     *
     * @return 微信支付有关的URL
     */
    private String getWeixinUrl() {
        // A logged-in user with a user id of 0 is also treated as logged out. In that case a
        // LoginEventbus is posted, the activity finishes, and an empty URL is returned to
        // payByWeiXin.
        if (AccountManager.newInstance().isLogin() && AccountManager.newInstance().getUserId() != 0) {
            String money = String.valueOf(Float.parseFloat(price) - deductionMoney);
            StringBuilder buffer = new StringBuilder();
            buffer.append(Constant.WEIXIN_URL).append("format=json&wxkey=YOUR_WX_KEY&appid=274&weixinApp=YOUR_WECHAT_APP_ID&uid=");
            buffer.append(AccountManager.newInstance().getUserId());
            buffer.append("&money=").append(money);
            buffer.append("&amount=").append(amount);
            buffer.append("&").append("productid=" + productId);
            // The sign must use the same money and amount strings that were appended above, since
            // generateSign hashes their exact text.
            buffer.append("&sign=").append(generateSign("274", AccountManager.newInstance().getUserId() + "", money, amount));
            try {
                // body is URL-encoded twice, so a '%' from the first pass becomes "%25".
                buffer.append("&").append("body=" + URLEncoder.encode(URLEncoder.encode(body, "utf-8"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            return buffer.toString();
        } else {
            ToastUtil.showToast(mContext, "请先登录");
            EventBus.getDefault().post(new LoginEventbus());
            finish();
            return "";
        }
    }

    /**
     * 生成签名
     *
     * @return 微信支付签名
     */
    private static String generateSign(String appId, String uid, String money, String amount) {
        // Hashes appId, uid, money, amount and today's date as yyyyMMdd with no separators. For
        // example, appId "274", uid "123", money "15.0" and amount "1" hash as "274123" + "15.0" +
        // "1" + date. The result changes at midnight on the device clock.
        StringBuilder builder = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        builder.append(appId).append(uid).append(money).append(amount);
        builder.append(sdf.format(System.currentTimeMillis()));
        return MD5.getMD5ofStr(builder.toString());
    }

    /**
     * Daily code for the Alipay sign request: the MD5 of userId, a fixed suffix and the date as
     * yyyy-MM-dd.
     */
    private static String generateCode(String userId) {
        StringBuilder builder = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        builder.append(userId).append("YOUR_PAY_CODE_SALT").append(sdf.format(System.currentTimeMillis()));
        return MD5.getMD5ofStr(builder.toString());
    }

    /**
     * 微信支付
     */
    private void payByWeiXin() {
        // confirmMutex is released before the request, so only the disabled button blocks a second
        // tap until a response arrives.
        confirmMutex = true;
        HttpRetrofitManager.getInstance().getRetrofitService().getPayWeixinInfo(getWeixinUrl()).enqueue(new Callback<OrderGenerateWeiXinRequest>() {
            @Override
            public void onResponse(Call<OrderGenerateWeiXinRequest> call, Response<OrderGenerateWeiXinRequest> response) {
                OrderGenerateWeiXinRequest weinXin = response.body();
                // Any retcode other than 0 shows a busy message and closes the screen. Either way,
                // submit is re-enabled afterwards.
                if (weinXin.retcode == 0) {
                    Log.e(TAG, "OrderGenerateWeiXinRequest success!");
                    PayReq req = new PayReq();
                    req.appId = mWeiXinKey;
                    req.partnerId = weinXin.partnerId;
                    req.prepayId = weinXin.prepayId;
                    req.nonceStr = weinXin.nonceStr;
                    req.timeStamp = weinXin.timeStamp;
                    // The fixed package value and the server's prepay fields go into the signature
                    // that buildWeixinSign computes next, so the sign must be set last.
                    req.packageValue = "Sign=WXPay";
                    req.extData = productId;
                    req.sign = buildWeixinSign(req, weinXin.mchkey);
                    mWXAPI.sendReq(req);
                } else {
                    validateOrderFail();
                }
                butClick(true);
            }

            @Override
            public void onFailure(Call<OrderGenerateWeiXinRequest> call, Throwable t) {
                butClick(true);
            }
        });
    }

    private String buildWeixinSign(PayReq req, String mchkey) {
        StringBuilder builder = new StringBuilder();
        builder.append(buildWeixinStringA(req));
        // 日志中不输出商户密钥
        Log.i(TAG, builder.toString());
        builder.append("&key=").append(mchkey);
        // Appends the merchant key from the response to the parameter string, then uses the
        // upper-case MD5 as the request sign.
        String sign = MD5.getMD5ofStr(builder.toString()).toUpperCase();
        return sign;
    }

    /**
     * The keys are appended in ascending ASCII order, which is the order the WeChat Pay signing
     * scheme requires for this string.
     */
    private String buildWeixinStringA(PayReq req) {
        StringBuilder builder = new StringBuilder();
        builder.append("appid=").append(req.appId);
        builder.append("&noncestr=").append(req.nonceStr);
        builder.append("&package=").append(req.packageValue);
        builder.append("&partnerid=").append(req.partnerId);
        builder.append("&prepayid=").append(req.prepayId);
        builder.append("&timestamp=").append(req.timeStamp);
        return builder.toString();
    }

    private void validateOrderFail() {
        ToastUtil.showToast(mContext, "服务器正忙,请稍后再试!");
        finish();
    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void toast(String contentToast) {
        Toast.makeText(MyApplication.getInstance(), contentToast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getUidByToken(WxLoginBean bean) {

    }

    @Override
    public void getWxAppletToken(WxLoginBean wxAppletToken) {

    }

    @Override
    public void getUserInfo(UserInfoResponse userInfoResponse, String uid) {
        if (payAlertDialog != null && payAlertDialog.isShowing()) {
            payAlertDialog.dismiss();
        }
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setUid(Integer.parseInt(uid));
        loginResponse.setVipStatus(userInfoResponse.getVipStatus());
        loginResponse.setExpireTime(userInfoResponse.getExpireTime());
        loginResponse.setUsername(userInfoResponse.getUsername());
        loginResponse.setImgSrc(userInfoResponse.getMiddle_url());
        // The session is saved under "userInfoJson" and pushed into AccountManager before
        // finishing, so the next screens see the new VIP status.
        SPUtil.Instance().putString("userInfoJson", new Gson().toJson(loginResponse));
        AccountManager.newInstance().setBean(loginResponse);
        AccountManager.newInstance().initModuleUser(loginResponse);
        finish();
    }


}
