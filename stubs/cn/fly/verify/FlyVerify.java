package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

/**
 * Stand-in for the FlyVerify one-tap phone verification SDK (a sign-in service, not served).
 * There is no carrier on this host, so pre-verification reports a failure.
 */
public class FlyVerify {
    public static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean isVerifySupport() {
        return policyGranted;
    }

    public static void preVerify(PreVerifyCallback callback) {
        callback.onFailure(new VerifyException(6119140, "no mobile network"));
    }
}
