package cn.fly.verify.common.exception;

/** Stand-in for FlyVerify's error type. */
public class VerifyException extends Exception {
    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
