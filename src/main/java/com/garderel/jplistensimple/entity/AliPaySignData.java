package com.garderel.jplistensimple.entity;

/** The server's signed Alipay order ("message", "alipayTradeStr"), or its answer to a pay notice ("msg"). */
public class AliPaySignData {
    private String message;
    private String alipayTradeStr;
    private String msg;

    public String getMessage() {
        return message;
    }

    public String getAlipayTradeStr() {
        return alipayTradeStr;
    }

    public String getMsg() {
        return msg;
    }
}
