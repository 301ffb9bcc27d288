package cn.sharesdk.tencent.qzone;

/** Stand-in for ShareSDK's QZone platform (a sharing service, not served): its name. */
public class QZone {
    public static final String NAME = "QZone";
}
