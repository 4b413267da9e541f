/*
 * Holds the reply to a parking reservation request as Gson maps it from the JSON keys; it has
 * getters only, and every field is boxed or a string, so a missing key reads as null.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of SetParkingReservation.
 */
public class ParkingReservationResult {
    @Expose
    @SerializedName("StatusId")
    private Integer statusId;

    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("ReservationId")
    private Integer reservationId;

    @Expose
    @SerializedName("Price")
    private Double price;

    /**
     * A null Payable differs from false, so test it with Boolean.TRUE.equals rather than unboxing.
     */
    @Expose
    @SerializedName("Payable")
    private Boolean payable;

    public Integer getStatusId() {
        return statusId;
    }

    public String getMessage() {
        return message;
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
}
