package cn.sharesdk.wechat.moments;

/** Stand-in for ShareSDK's WechatMoments platform (a sharing service, not served): its name. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
