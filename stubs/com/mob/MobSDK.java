package com.mob;

/** Stand-in for MobSDK (not served): keeps the user's answer to the privacy policy. */
public class MobSDK {
    public static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
