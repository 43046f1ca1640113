package com.lanlarel.model;

/**
 * The signed-in user's profile, as the login and profile replies give it.
 */
public class UserProfile {
    private final String profilepicturepath;

    public UserProfile(String profilepicturepath) {
        this.profilepicturepath = profilepicturepath;
    }

    /** The picture's path below the image base URL, or "" when the user has none. */
    public String getProfilepicturepath() {
        return profilepicturepath;
    }
}
