package com.mob;

/** Stand-in for MobSDK (not served): takes the user's answer to the privacy policy. */
public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted) {
    }
}
