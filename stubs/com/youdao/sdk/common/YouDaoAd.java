package com.youdao.sdk.common;

/** Stand-in for the Youdao ad SDK's options (an ad service, not served): setters only. */
public class YouDaoAd {
    private static final Options OPTIONS = new Options();
    private static final NativeDownloadOptions DOWNLOAD_OPTIONS = new NativeDownloadOptions();

    public static Options getYouDaoOptions() {
        return OPTIONS;
    }

    public static NativeDownloadOptions getNativeDownloadOptions() {
        return DOWNLOAD_OPTIONS;
    }

    public static class Options {
        public void setCanObtainAndroidId(boolean b) {
        }

        public void setAppListEnabled(boolean b) {
        }

        public void setPositionEnabled(boolean b) {
        }

        public void setSdkDownloadApkEnabled(boolean b) {
        }

        public void setDeviceParamsEnabled(boolean b) {
        }

        public void setWifiEnabled(boolean b) {
        }

        public void setAllowRegisterAppAdded(boolean b) {
        }
    }

    public static class NativeDownloadOptions {
        public void setConfirmDialogEnabled(boolean b) {
        }
    }
}
