/*
 * One pay option for a list: method code, label and icon.
 */
package com.garderel.jplistensimple.entity;

/** A way to pay: 0 WeChat, 1 Alipay. */
public class PayWay {
    public static final int WEIXIN = 0;
    public static final int ALIPAY = 1;
    /**
     * Meant to be WEIXIN or ALIPAY; the constructor does not check it.
     */
    private final int payMethod;
    private final String name;
    /**
     * An int handed back as given by getIcon.
     */
    private final int icon;

    public PayWay(int payMethod, String name, int icon) {
        this.payMethod = payMethod;
        this.name = name;
        this.icon = icon;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
