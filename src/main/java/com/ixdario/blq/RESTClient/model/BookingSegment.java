package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One flight of a booking.
 */
public class BookingSegment {
    @Expose
    @SerializedName("ArrivalAirport")
    private String arrivalAirport;

    @Expose
    @SerializedName("DepartureAirport")
    private String departureAirport;

    @Expose
    @SerializedName("DepartureDate")
    private String departureDate;

    @Expose
    @SerializedName("FlightCode")
    private String flightCode;

    @Expose
    @SerializedName("Tail")
    private String tail;

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public String getTail() {
        return tail;
    }
}
