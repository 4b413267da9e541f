/*
 * Pairs a status number with a RedirectUrl string from the response; both are null when their keys
 * are missing, and nothing here checks the URL.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A web page to open, with the call status.
 */
public class Redirect {
    @Expose
    @SerializedName("StatusId")
    private Integer statusId;

    @Expose
    @SerializedName("RedirectUrl")
    private String redirectUrl;

    public Integer getStatusId() {
        return statusId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
