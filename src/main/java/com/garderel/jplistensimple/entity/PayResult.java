/*
 * Wraps the map Alipay's PayTask returns and keeps only its status.
 */
package com.garderel.jplistensimple.entity;

import java.util.Map;

/** What Alipay's PayTask answered: "9000" in resultStatus means paid. */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> result) {
        String status = result.get("resultStatus");
        // A missing key becomes "" so callers can compare against "9000" without a null check.
        resultStatus = status == null ? "" : status;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
