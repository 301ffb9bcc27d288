package com.zaldenix.share;

public final class R {
    private R() {
    }

    public static final class drawable {

        public static final int iyu_share_ic_qq = 2131231669;

        public static final int iyu_share_ic_qzone = 2131231670;

        public static final int iyu_share_ic_sinaweibo = 2131231671;

        public static final int iyu_share_ic_wechat = 2131231672;

        public static final int iyu_share_ic_wechatfavorite = 2131231673;

        public static final int iyu_share_ic_wechatmoments = 2131231674;

        private drawable() {
        }
    }
}
