package com.lanlarel.model;

/**
 * A click on the user's refer link, or a user who signed up through it, as the refer page's list shows it.
 */
public class ReferClick {
    private String location;
    private String clickedAt;
    private String rewardValue = "";

    public String getLocation() {
        return location;
    }

    public String getClickedAt() {
        return clickedAt;
    }

    public String getRewardValue() {
        return rewardValue;
    }
}
