/*
 * Wraps the single result string that postReward returns.
 */
package com.selrevan.cet6word.model;

/**
 * The server's answer to a reward submission.
 */
public class Reward {
    private String result;

    public String getResult() {
        return result;
    }
}
