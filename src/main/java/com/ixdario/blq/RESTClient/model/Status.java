package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain result of a call: status id (negative on error) and message.
 */
public class Status {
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
}
