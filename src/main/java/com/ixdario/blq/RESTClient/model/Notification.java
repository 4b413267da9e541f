/*
 * Gson model for one followed flight, holding its id, flight number and flight time; with getters
 * only, the values stay as parsed from the server's JSON.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A flight the device gets push notifications for.
 */
public class Notification {
    @Expose
    @SerializedName("Id")
    private Integer id;

    @Expose
    @SerializedName("FlightNumber")
    private String flightNumber;

    @Expose
    @SerializedName("FlightTime")
    private Date flightTime;

    public Integer getId() {
        return id;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public Date getFlightTime() {
        return flightTime;
    }
}
