package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

/** Stand-in for FlyVerify's pre-verification callback. */
public abstract class PreVerifyCallback {
    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
