package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of the calls that log in or change the account. Key is the access token.
 */
public class LoginResult {
    @Expose
    @SerializedName("Key")
    private String key;

    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("StatusId")
    private Integer statusId;

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatusId() {
        return statusId;
    }

    /**
     * Any non-zero status counts as an error, and zero means success, as in
     * GetPrivacySettingsResult.
     */
    public boolean hasError() {
        return getStatusId() != 0;
    }
}
