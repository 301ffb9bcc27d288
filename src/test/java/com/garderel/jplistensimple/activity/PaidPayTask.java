/*
 * Robolectric shadow for Alipay's PayTask whose payV2 answers at once with status 9000 and a
 * result that echoes the order's trade number. An order placed in a test is therefore treated as
 * paid without the real SDK. Tests turn it on with @Config(shadows = PaidPayTask.class).
 */
package com.garderel.jplistensimple.activity;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** For tests only: Alipay answering that the order was paid. */
@Implements(PayTask.class)
public class PaidPayTask {
    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Takes the digit run after out_trade_no= from orderInfo. find must run before group, and
        // if no such field exists group(1) throws IllegalStateException.
        Matcher no = Pattern.compile("out_trade_no=([0-9]+)").matcher(orderInfo);
        no.find();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        // The JSON result repeats the trade number taken from the request.
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + no.group(1) + "\"}}");
        result.put("memo", "");
        return result;
    }
}
