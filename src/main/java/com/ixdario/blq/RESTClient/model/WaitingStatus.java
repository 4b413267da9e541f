/*
 * Holds one waiting-time reading as Gson parses it. The getters return it unchanged, so the choice
 * between Minutes and the messages is left to the code that reads Status.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Security check waiting time. A negative Status means Message/MessageDetail are shown instead of
 * Minutes.
 */
public class WaitingStatus {
    /**
     * Integer rather than int, so a missing Status stays null and cannot be taken for zero or a
     * negative value.
     */
    @Expose
    @SerializedName("Status")
    private Integer status;

    @Expose
    @SerializedName("Minutes")
    private Integer minutes;

    @Expose
    @SerializedName("LastUpdate")
    private Date lastUpdate;

    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("MessageDetail")
    private String messageDetail;

    public Integer getStatus() {
        return status;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageDetail() {
        return messageDetail;
    }
}
