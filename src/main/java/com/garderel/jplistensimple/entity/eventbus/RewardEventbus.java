package com.garderel.jplistensimple.entity.eventbus;

/** The server gave a reward for the study record just sent. */
public class RewardEventbus {
    private final int reward;

    public RewardEventbus(int reward) {
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }
}
