package com.garderel.jplistensimple.entity;

/** The server's WeChat pre-pay order; retcode 0 when it was made. */
public class OrderGenerateWeiXinRequest {
    public int retcode;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String mchkey;
}
