/*
 * Holds the reply to a reservation request as Gson maps it from the JSON keys, read through
 * getters only; every field is boxed or a string, so a missing key reads as null.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a VIP lounge or meeting area reservation.
 */
public class ReservationResult {
    @Expose
    @SerializedName("StatusId")
    private Integer statusId;

    @Expose
    @SerializedName("Message")
    private String message;

    /**
     * The reservation code is text and the reservation id a number; both come from the reply, and
     * neither is derived from the other.
     */
    @Expose
    @SerializedName("ReservationCode")
    private String reservationCode;

    @Expose
    @SerializedName("ReservationId")
    private Integer reservationId;

    @Expose
    @SerializedName("Price")
    private Double price;

    @Expose
    @SerializedName("Payable")
    private Boolean payable;

    /**
     * Boxed: null, true and false are distinct.
     */
    @Expose
    @SerializedName("ParkingUpselling")
    private Boolean parkingUpselling;

    public Integer getStatusId() {
        return statusId;
    }

    public String getMessage() {
        return message;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public Integer getReservationId() {
        return reservationId;
    }

    public Double getPrice() {
        return price;
    }

    public Boolean getPayable() {
        return payable;
    }

    public Boolean getParkingUpselling() {
        return parkingUpselling;
    }
}
