/*
 * Reports three per-kind reservation counts from the response as boxed Integers behind getters;
 * none is computed here.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How many reservations of each kind the user has.
 */
public class ReservationCounters {
    /**
     * Null when the key is absent, which is not the same as a count of 0; unboxing without a check
     * would throw.
     */
    @Expose
    @SerializedName("ParkingReservationCount")
    private Integer parkingReservationCount;

    @Expose
    @SerializedName("FlightReservationCount")
    private Integer flightReservationCount;

    @Expose
    @SerializedName("MblVipLoungeReservationCount")
    private Integer mblVipLoungeReservationCount;

    public Integer getParkingReservationCount() {
        return parkingReservationCount;
    }

    public Integer getFlightReservationCount() {
        return flightReservationCount;
    }

    public Integer getMblVipLoungeReservationCount() {
        return mblVipLoungeReservationCount;
    }
}
