/*
 * Wraps the user's parking reservations, decoded as NewParkingReservation items under the
 * Reservations key; the list is null when that key is missing.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The parking reservations of the user.
 */
public class ParkingReservations {
    @Expose
    @SerializedName("Reservations")
    private List<NewParkingReservation> reservations;

    public List<NewParkingReservation> getReservations() {
        return reservations;
    }
}
