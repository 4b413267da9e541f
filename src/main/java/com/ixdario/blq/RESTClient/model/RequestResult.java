package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of SetSuggestionsAndComplaints.
 */
public class RequestResult {
    @Expose
    @SerializedName("StatusId")
    private Integer statusId;

    @Expose
    @SerializedName("Message")
    private String message;

    public Integer getStatusId() {
        return statusId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Any non-zero status counts as an error, and zero means success, as in
     * GetPrivacySettingsResult.
     */
    public boolean hasError() {
        return getStatusId() != 0;
    }
}
