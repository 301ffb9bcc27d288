package cn.smssdk;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Mob SMSSDK (a sign-in service, not served). getVerificationCode "sends" a random
 * six-digit code: there is no phone network, so the message lands in {@link #inbox} and the log.
 * submitVerificationCode accepts only the code last sent to that number. Handlers are called
 * back from a worker thread, as the real SDK does; failures carry a Throwable.
 */
public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    /** The last code sent to each phone number, as the phone would receive it. */
    public static final Map<String, String> inbox = new ConcurrentHashMap<>();
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            fire(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("invalid phone number"));
            return;
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        inbox.put(country + phone, code);
        Log.i("SMSSDK", "SMS to +" + country + " " + phone + ": " + code);
        fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent = inbox.get(country + phone);
        if (sent != null && sent.equals(code)) {
            inbox.remove(country + phone);
            fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalStateException("wrong verification code"));
        }
    }

    private static void fire(int event, int result, Object data) {
        new Thread(() -> {
            for (EventHandler h : handlers) h.afterEvent(event, result, data);
        }).start();
    }
}
