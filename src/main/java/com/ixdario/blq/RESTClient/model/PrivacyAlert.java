/*
 * Carries the Message and MessageIfNotAccepted texts from the response as plain strings behind
 * getters; either is null when its key is absent.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Privacy notice shown at login.
 */
public class PrivacyAlert {
    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("MessageIfNotAccepted")
    private String messageIfNotAccepted;

    public String getMessage() {
        return message;
    }

    public String getMessageIfNotAccepted() {
        return messageIfNotAccepted;
    }
}
