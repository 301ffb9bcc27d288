package com.garderel.jplistensimple.mvp.model.bean;

/** The reply to a WeChat sign-in; the app does not sign in with WeChat. */
public class WxLoginBean {
}
