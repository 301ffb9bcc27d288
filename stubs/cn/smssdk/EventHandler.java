package cn.smssdk;

/** Stand-in for Mob SMSSDK's event callback (a sign-in service, not served). */
public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
