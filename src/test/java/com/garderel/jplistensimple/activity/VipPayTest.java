/*
 * Tests buying VIP membership and credits. VipCenterActivity picks a plan and opens
 * PayOrderActivity, whose submit button runs the chosen payment, and AccountManager then reports
 * whether the account is VIP. Without a shadow the Alipay step fails and a dialog says so. With
 * PaidPayTask the order counts as paid, the account turns VIP and a date is shown. Other tests
 * cover sign-in prompts, wallet deduction, the privileges grid and clipboard hint, the pay_status
 * dialog and buying credits.
 */
package com.garderel.jplistensimple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VipPayTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PayOrderActivity orderFromVipCenter() {
        SPUtil.Instance().putString("userInfoJson", "");
        VipCenterActivity vip = start(VipCenterActivity.class);
        // The user-info refresh checks the first package again; it has landed once the user is kept.
        waitFor(() -> !SPUtil.Instance().loadString("userInfoJson").isEmpty());
        // Selects the six-month local plan; the order screen then receives month 6 and price 69.0
        // as Intent extras.
        click(vip, R.id.rb_local_vip_6);
        click(vip, R.id.btn_buy_local);
        PayOrderActivity pay = follow(PayOrderActivity.class);
        assertEquals(6, pay.getIntent().getIntExtra("month", 0));
        assertEquals("69.0", pay.getIntent().getStringExtra("price"));
        return pay;
    }

    @Test
    public void vipCenterShowsTheUserAndAsksToSignIn() {
        VipCenterActivity out = start(VipCenterActivity.class);
        // While signed out, the state reads 请登录 and buying everything sends the user to
        // LoginActivity.
        assertEquals("请登录", text(out, R.id.buy_state));
        click(out, R.id.btn_buy_all);
        follow(LoginActivity.class);

        registerByEmail("vipuser", "secret1");
        nextActivity();
        VipCenterActivity in = start(VipCenterActivity.class);
        // The username fills in asynchronously, so it is polled; a new account is then shown as
        // not VIP.
        waitFor(() -> "vipuser".equals(text(in, R.id.buy_username)));
        assertEquals(in.getString(R.string.person_not_vip), text(in, R.id.buy_state));
    }

    @Test
    public void alipayOrderStaysUnpaid() {
        registerByEmail("payer1", "secret1");
        nextActivity();
        PayOrderActivity pay = orderFromVipCenter();
        // No PayTask shadow is active here, so Alipay does not report success and the order ends
        // in a message dialog while the account stays non-VIP.
        click(pay, R.id.payorder_submit_btn);
        waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            // The dialog must still be showing and hold exactly this text in android.R.id.message.
            return d != null && d.isShowing() && "支付失败!  请重新尝试，或联系客服进行支付".equals(
                    String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText()));
        });
        assertFalse(AccountManager.newInstance().isVip());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidOrderMakesTheUserVip() {
        registerByEmail("payer2", "secret2");
        nextActivity();
        PayOrderActivity pay = orderFromVipCenter();
        click(pay, R.id.payorder_submit_btn);
        waitFor(() -> AccountManager.newInstance().isVip());
        VipCenterActivity vip = start(VipCenterActivity.class);
        // Once paid, the state shows a four-digit year, a month and a day joined by hyphens.
        waitFor(() -> text(vip, R.id.buy_state).matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void weixinNeedsTheWeixinApp() {
        registerByEmail("payer3", "secret3");
        nextActivity();
        PayOrderActivity pay = orderFromVipCenter();
        ListView methods = pay.findViewById(R.id.payorder_methods_lv);
        // Index 1 in the methods list selects Weixin; without its client installed, submitting
        // only shows a toast.
        methods.performItemClick(methods.getChildAt(1), 1, 1);
        click(pay, R.id.payorder_submit_btn);
        waitForToast("您还未安装微信客户端");
    }

    @Test
    public void walletTooSmallToDeduct() {
        registerByEmail("payer4", "secret4");
        nextActivity();
        PayOrderActivity pay = orderFromVipCenter();
        // A fresh account has 0 in its wallet, so asking to deduct from it is refused with a
        // toast.
        click(pay, R.id.buyvip_tv_deduction);
        waitForToast("您当前钱包金额为0元,不足以进行抵扣。");
    }

    @Test
    public void privilegesHintAndCopy() {
        VipCenterActivity vip = start(VipCenterActivity.class);
        GridView grid = vip.findViewById(R.id.gv_tequan);
        // Tapping privilege 1 shows the hint at index 1 of vip_privilege_hints, so hints follow
        // grid order.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(vip.getResources().getStringArray(R.array.vip_privilege_hints)[1],
                shadowOf(d).getMessage().toString());
        // Tapping the hint text copies a fixed string to the clipboard.
        click(vip, R.id.txt_viphint);
        ClipboardManager cm = (ClipboardManager) vip.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AI日本語", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void payStatusAsksWhetherPaid() {
        // Delivering a pay_status true Intent to a running VipCenterActivity opens a dialog asking
        // whether the payment succeeded.
        Robolectric.buildActivity(VipCenterActivity.class).setup().newIntent(new Intent().putExtra("pay_status", true));
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否支付成功？", shadowOf(d).getMessage().toString());
    }

    @Test
    public void creditsArePaidOnTheOrderScreen() {
        registerByEmail("payer5", "secret5");
        nextActivity();
        VipCenterActivity vip = start(VipCenterActivity.class);
        click(vip, R.id.buy_iyubi);
        BuyIyubiActivity credits = follow(BuyIyubiActivity.class);
        ListView list = credits.findViewById(R.id.lv_iyubi);
        // The first credits package opens the order screen priced at 10元.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PayOrderActivity pay = follow(PayOrderActivity.class);
        assertEquals("10元", text(pay, R.id.payorder_rmb_amount_tv));
    }
}
