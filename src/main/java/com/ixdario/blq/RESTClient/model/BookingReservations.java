package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The flight bookings of the user.
 */
public class BookingReservations {
    @Expose
    @SerializedName("Reservations")
    private List<BookingReservation> reservations;

    public List<BookingReservation> getReservations() {
        return reservations;
    }
}
