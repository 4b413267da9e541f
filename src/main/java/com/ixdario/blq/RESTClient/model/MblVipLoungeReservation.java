/*
 * Carries one VIP lounge reservation between the server's JSON and the app's screens, adding the
 * id, code, booking date, statuses, flags and price the server returns to the Reservation fields.
 * Gson fills the fields by their @SerializedName keys, and Parcel carries them between components.
 * In the parcel the superclass's fields come first, then this class's eight values in one fixed
 * order that the Parcel constructor and writeToParcel must both follow. Apart from the reservation
 * id, every value here can only come from JSON or a parcel.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A VIP lounge reservation as shown to the user: the request fields plus what the server adds.
 * Lives in the cart, the orders and the reservation list.
 */
public class MblVipLoungeReservation extends Reservation {
    @Expose
    @SerializedName("ReservationId")
    private Integer reservationId;

    @Expose
    @SerializedName("ReservationCode")
    private String reservationCode;

    @Expose
    @SerializedName("BookingDate")
    private String bookingDate;

    @Expose
    @SerializedName("Status")
    private Integer status;

    @Expose
    @SerializedName("OrderStatus")
    private Integer orderStatus;

    @Expose
    @SerializedName("Cancelable")
    private Boolean cancelable;

    @Expose
    @SerializedName("ParkingUpselling")
    private Boolean parkingUpselling;

    @Expose
    @SerializedName("Price")
    private Double price;

    /**
     * Gson and the app build empty instances through this constructor, and every field starts
     * null.
     */
    public MblVipLoungeReservation() {
    }

    public Integer getReservationId() {
        return reservationId;
    }

    /**
     * This is the only setter, so the reservation id is the one value code can change after
     * parsing.
     */
    public void setReservationId(Integer value) {
        this.reservationId = value;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public Boolean getCancelable() {
        return cancelable;
    }

    public Boolean getParkingUpselling() {
        return parkingUpselling;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MblVipLoungeReservation(Parcel in) {
        // The superclass reads its own fields first, matching super.writeToParcel, so a change to
        // either order shifts every later value.
        super(in);
        reservationId = (Integer) in.readValue(Integer.class.getClassLoader());
        reservationCode = (String) in.readValue(String.class.getClassLoader());
        bookingDate = (String) in.readValue(String.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        orderStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        cancelable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        parkingUpselling = (Boolean) in.readValue(Boolean.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must stay the first call so the layout matches the Parcel constructor, which calls
        // super(in) before it reads these fields.
        super.writeToParcel(dest, flags);
        dest.writeValue(reservationId);
        dest.writeValue(reservationCode);
        dest.writeValue(bookingDate);
        dest.writeValue(status);
        dest.writeValue(orderStatus);
        dest.writeValue(cancelable);
        dest.writeValue(parkingUpselling);
        dest.writeValue(price);
    }

    /**
     * Parcel looks up CREATOR on the class named in the parcel, so this field makes unparceling
     * rebuild a MblVipLoungeReservation rather than only its parent.
     */
    public static final Parcelable.Creator<MblVipLoungeReservation> CREATOR = new Parcelable.Creator<MblVipLoungeReservation>() {
        @Override
        public MblVipLoungeReservation createFromParcel(Parcel in) {
            return new MblVipLoungeReservation(in);
        }

        @Override
        public MblVipLoungeReservation[] newArray(int size) {
            return new MblVipLoungeReservation[size];
        }
    };
}
