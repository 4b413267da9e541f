/*
 * Gson model for the VIP lounge reservations under the Reservations key; the getter returns the
 * parsed list unchanged, or null when the key is absent.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The VIP lounge reservations of the user.
 */
public class MblVipLoungeReservations {
    @Expose
    @SerializedName("Reservations")
    private List<MblVipLoungeReservation> reservations;

    public List<MblVipLoungeReservation> getReservations() {
        return reservations;
    }
}
