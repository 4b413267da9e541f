package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Arrivals or departures of one time slot, as returned by GetArrivals/GetDepartures.
 */
public class AllFlight {
    @Expose
    @SerializedName("Arrivals")
    private List<FlightCommon> arrivals;

    @Expose
    @SerializedName("Departures")
    private List<FlightCommon> departures;

    @Expose
    @SerializedName("Range")
    private String range;

    @Expose
    @SerializedName("Updated")
    private Date updated;

    @Expose
    @SerializedName("FlightServiceNotAvailableMessage")
    private String flightServiceNotAvailableMessage;

    public List<FlightCommon> getArrivals() {
        return arrivals;
    }

    public void setArrivals(List<FlightCommon> value) {
        this.arrivals = value;
    }

    public List<FlightCommon> getDepartures() {
        return departures;
    }

    public void setDepartures(List<FlightCommon> value) {
        this.departures = value;
    }

    public String getRange() {
        return range;
    }

    public Date getUpdated() {
        return updated;
    }

    public String getFlightServiceNotAvailableMessage() {
        return flightServiceNotAvailableMessage;
    }
}
