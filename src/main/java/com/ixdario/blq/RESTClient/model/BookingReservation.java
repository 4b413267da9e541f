package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A flight booking of the user with its segments.
 */
public class BookingReservation {
    @Expose
    @SerializedName("BookingDate")
    private String bookingDate;

    @Expose
    @SerializedName("BookingId")
    private String bookingId;

    @Expose
    @SerializedName("BookingSegments")
    private List<BookingSegment> bookingSegments;

    @Expose
    @SerializedName("Pnr")
    private String pnr;

    @Expose
    @SerializedName("Price")
    private Double price;

    @Expose
    @SerializedName("Status")
    private Integer status;

    public String getBookingDate() {
        return bookingDate;
    }

    public String getBookingId() {
        return bookingId;
    }

    public List<BookingSegment> getBookingSegments() {
        return bookingSegments;
    }

    public String getPnr() {
        return pnr;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getStatus() {
        return status;
    }
}
