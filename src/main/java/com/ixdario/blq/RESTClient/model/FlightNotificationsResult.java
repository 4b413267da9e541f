/*
 * Gson model for a response whose Notifications list holds the flights the device follows; the
 * getter returns the parsed list as it is.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The flight notifications the device follows.
 */
public class FlightNotificationsResult {
    @Expose
    @SerializedName("Notifications")
    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
