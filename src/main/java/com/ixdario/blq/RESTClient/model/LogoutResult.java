package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of the logout call.
 */
public class LogoutResult {
    @Expose
    @SerializedName("StatusId")
    private Integer statusId;

    /**
     * Any non-zero status counts as an error, and zero means success, as in
     * GetPrivacySettingsResult.
     */
    public boolean hasError() {
        return statusId != 0;
    }
}
