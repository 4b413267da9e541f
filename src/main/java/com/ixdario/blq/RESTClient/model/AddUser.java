package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-up request. Gson turns it into JSON whose members are copied to the top level of the
 * AddUser body.
 */
public class AddUser {
    @Expose
    @SerializedName("Password")
    private String password;

    @Expose
    @SerializedName("UserData")
    private UserData userData;

    @Expose
    @SerializedName("PrivacySettings")
    private PrivacySettings privacySettings;

    public void setPassword(String value) {
        this.password = value;
    }

    public void setUserData(UserData value) {
        this.userData = value;
    }

    public void setPrivacySettings(PrivacySettings value) {
        this.privacySettings = value;
    }
}
