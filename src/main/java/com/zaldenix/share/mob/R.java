package com.zaldenix.share.mob;

public final class R {
    private R() {
    }

    public static final class color {

        public static final int color_primary = 2131099755;

        public static final int color_primary_dark = 2131099756;

        private color() {
        }
    }

    public static final class drawable {

        public static final int iyu_share_ic_qq = 2131231669;

        public static final int iyu_share_ic_qzone = 2131231670;

        public static final int iyu_share_ic_sinaweibo = 2131231671;

        public static final int iyu_share_ic_wechat = 2131231672;

        public static final int iyu_share_ic_wechatfavorite = 2131231673;

        public static final int iyu_share_ic_wechatmoments = 2131231674;

        public static final int retry_btn_default = 2131232168;

        public static final int retry_btn_press = 2131232169;

        public static final int retry_btn_selector = 2131232170;

        public static final int ssdk_oks_classic_accountkit = 2131232318;

        public static final int ssdk_oks_classic_alipay = 2131232319;

        public static final int ssdk_oks_classic_alipaymoments = 2131232320;

        public static final int ssdk_oks_classic_bluetooth = 2131232321;

        public static final int ssdk_oks_classic_check_checked = 2131232322;

        public static final int ssdk_oks_classic_check_default = 2131232323;

        public static final int ssdk_oks_classic_cmcc = 2131232324;

        public static final int ssdk_oks_classic_dingding = 2131232325;

        public static final int ssdk_oks_classic_douban = 2131232326;

        public static final int ssdk_oks_classic_douyin = 2131232327;

        public static final int ssdk_oks_classic_dropbox = 2131232328;

        public static final int ssdk_oks_classic_email = 2131232329;

        public static final int ssdk_oks_classic_evernote = 2131232330;

        public static final int ssdk_oks_classic_facebook = 2131232331;

        public static final int ssdk_oks_classic_facebookmessenger = 2131232332;

        public static final int ssdk_oks_classic_flickr = 2131232333;

        public static final int ssdk_oks_classic_foursquare = 2131232334;

        public static final int ssdk_oks_classic_googleplus = 2131232335;

        public static final int ssdk_oks_classic_hwaccount = 2131232337;

        public static final int ssdk_oks_classic_instagram = 2131232338;

        public static final int ssdk_oks_classic_instapaper = 2131232339;

        public static final int ssdk_oks_classic_kaixin = 2131232340;

        public static final int ssdk_oks_classic_kakaostory = 2131232341;

        public static final int ssdk_oks_classic_kakaotalk = 2131232342;

        public static final int ssdk_oks_classic_kuaishou = 2131232343;

        public static final int ssdk_oks_classic_laiwang = 2131232344;

        public static final int ssdk_oks_classic_laiwangmoments = 2131232345;

        public static final int ssdk_oks_classic_line = 2131232347;

        public static final int ssdk_oks_classic_linkedin = 2131232348;

        public static final int ssdk_oks_classic_littleredbook = 2131232349;

        public static final int ssdk_oks_classic_meipai = 2131232350;

        public static final int ssdk_oks_classic_mingdao = 2131232351;

        public static final int ssdk_oks_classic_oasis = 2131232352;

        public static final int ssdk_oks_classic_pinterest = 2131232353;

        public static final int ssdk_oks_classic_platform_cell_back = 2131232354;

        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2131232355;

        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2131232356;

        public static final int ssdk_oks_classic_pocket = 2131232357;

        public static final int ssdk_oks_classic_progressbar = 2131232358;

        public static final int ssdk_oks_classic_qq = 2131232359;

        public static final int ssdk_oks_classic_qzone = 2131232360;

        public static final int ssdk_oks_classic_reddit = 2131232361;

        public static final int ssdk_oks_classic_renren = 2131232362;

        public static final int ssdk_oks_classic_shortmessage = 2131232363;

        public static final int ssdk_oks_classic_sinaweibo = 2131232364;

        public static final int ssdk_oks_classic_snapchat = 2131232365;

        public static final int ssdk_oks_classic_telecom = 2131232367;

        public static final int ssdk_oks_classic_telegram = 2131232368;

        public static final int ssdk_oks_classic_tencentweibo = 2131232369;

        public static final int ssdk_oks_classic_tiktok = 2131232371;

        public static final int ssdk_oks_classic_tumblr = 2131232372;

        public static final int ssdk_oks_classic_twitter = 2131232373;

        public static final int ssdk_oks_classic_vkontakte = 2131232374;

        public static final int ssdk_oks_classic_watermelonvideo = 2131232375;

        public static final int ssdk_oks_classic_wechat = 2131232376;

        public static final int ssdk_oks_classic_wechatfavorite = 2131232377;

        public static final int ssdk_oks_classic_wechatmoments = 2131232378;

        public static final int ssdk_oks_classic_wework = 2131232379;

        public static final int ssdk_oks_classic_whatsapp = 2131232380;

        public static final int ssdk_oks_classic_xmaccount = 2131232382;

        public static final int ssdk_oks_classic_yinxiang = 2131232383;

        public static final int ssdk_oks_classic_yixin = 2131232384;

        public static final int ssdk_oks_classic_yixinmoments = 2131232385;

        public static final int ssdk_oks_classic_youdao = 2131232386;

        public static final int ssdk_oks_classic_youtube = 2131232387;

        public static final int ssdk_oks_ptr_ptr = 2131232388;

        public static final int weibosdk_common_shadow_top = 2131232597;

        public static final int weibosdk_empty_failed = 2131232598;

        private drawable() {
        }
    }

    public static final class string {

        public static final int ssdk_oks_cancel = 2131822120;

        public static final int ssdk_oks_confirm = 2131822121;

        public static final int ssdk_oks_contacts = 2131822122;

        public static final int ssdk_oks_multi_share = 2131822123;

        public static final int ssdk_oks_pull_to_refresh = 2131822124;

        public static final int ssdk_oks_refreshing = 2131822125;

        public static final int ssdk_oks_release_to_refresh = 2131822126;

        public static final int ssdk_oks_share = 2131822127;

        public static final int ssdk_oks_share_canceled = 2131822128;

        public static final int ssdk_oks_share_completed = 2131822129;

        public static final int ssdk_oks_share_failed = 2131822130;

        public static final int ssdk_oks_sharing = 2131822131;

        private string() {
        }
    }

    public static final class xml {

        public static final int filepaths = 2132017158;

        private xml() {
        }
    }
}
