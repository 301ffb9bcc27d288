package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK's Wechat platform (a sharing service, not served): its name. */
public class Wechat {
    public static final String NAME = "Wechat";
}
