package localserver;

import com.zaldenix.module.toolbox.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders and payment (the local server's part). An order is made for a signed-in user; it is
 * paid only when a pay notice reports Alipay's "9000" for it, and then the user gets what was
 * bought: VIP months or credits. Nothing else makes a user VIP. Also the customer-service QQs.
 */
final class PayApi {
    static final class Order {
        String no;
        int uid;
        String money;
        String amount;
        String productId;
        boolean paid;
    }

    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis() % 1000000 * 1000);
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no\"?\\s*[:=]\\s*\"?([0-9]+)");

    static void register(LocalServer s) {
        s.route("/v2/getServerQQ", r -> s.json(LocalServer.obj("result", "200", "data",
                new Object[]{LocalServer.obj("editor", "100000001", "technician", "100000002", "manager", "100000003")})));
        s.route("/pay/alipay/order", r -> {
            AccountApi.User u = AccountApi.byId.get(r.intParam("userId", -1));
            String code = MD5.getMD5ofStr(r.param("userId") + "YOUR_PAY_CODE_SALT" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            if (u == null || !code.equals(r.param("code"))) return s.json(LocalServer.obj("message", "用户验证失败"));
            Order o = order(u.uid, r.param("WIDtotal_fee"), r.param("amount"), r.param("product_id"));
            return s.json(LocalServer.obj("message", "Success", "alipayTradeStr", "app_id=" + r.param("app_id")
                    + "&out_trade_no=" + o.no + "&total_amount=" + o.money + "&subject=" + r.param("WIDsubject")));
        });
        s.route("/pay/alipay/notify", r -> {
            String data = r.param("data");
            Matcher m = TRADE_NO.matcher(data);
            Order o = m.find() ? orders.get(m.group(1)) : null;
            if (o == null || o.paid || !data.contains("resultStatus=9000")) return s.json(LocalServer.obj("msg", "Failure"));
            o.paid = true;
            deliver(o);
            return s.json(LocalServer.obj("msg", "Success"));
        });
        s.route("/pay/weixin/order", r -> {
            String sign = MD5.getMD5ofStr(r.param("appid") + r.param("uid") + r.param("money") + r.param("amount")
                    + new SimpleDateFormat("yyyyMMdd").format(new Date()));
            AccountApi.User u = AccountApi.byId.get(r.intParam("uid", -1));
            if (u == null || !sign.equals(r.param("sign"))) return s.json(LocalServer.obj("retcode", 1));
            Order o = order(u.uid, r.param("money"), r.param("amount"), r.param("productid"));
            return s.json(LocalServer.obj("retcode", 0, "partnerId", "1900000109", "prepayId", "wx" + o.no,
                    "nonceStr", MD5.getMD5ofStr(o.no).substring(0, 16), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "mchkey", "local"));
        });
    }

    private static Order order(int uid, String money, String amount, String productId) {
        Order o = new Order();
        o.no = String.valueOf(nextOrder.incrementAndGet());
        o.uid = uid;
        o.money = money;
        o.amount = amount;
        o.productId = productId;
        orders.put(o.no, o);
        return o;
    }

    /** Gives the user what the paid order bought: credits (product "1") or VIP months. */
    private static void deliver(Order o) {
        AccountApi.User u = AccountApi.byId.get(o.uid);
        if (u == null) return;
        int amount = Integer.parseInt(o.amount.trim());
        if ("1".equals(o.productId)) {
            u.amount += amount;
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        long from = Math.max(now, Long.parseLong(u.expireTime));
        u.expireTime = String.valueOf(from + amount * 31L * 24 * 3600);
        u.vipStatus = "6".equals(o.productId) ? "3" : "1";
    }
}
