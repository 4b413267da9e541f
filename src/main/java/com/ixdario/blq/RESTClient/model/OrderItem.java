/*
 * Represents one order line: product code, description, original and unit prices, quantity, an
 * optional Telepass number, an optional parking reservation and an optional VIP lounge
 * reservation. The app fills the line through setters, while serviceName only comes from JSON or a
 * parcel. The nested reservations are Parcelables themselves, so writing an OrderItem writes them
 * in full, and reading one rebuilds them through their own creators.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of an order. Built from a CartItem, or read from the server with the service name.
 */
public class OrderItem implements Parcelable {
    @Expose
    @SerializedName("Code")
    private String code;

    @Expose
    @SerializedName("Description")
    private String description;

    /**
     * originalPrice and unitPrice are stored separately; nothing here derives one from the other
     * or from quantity.
     */
    @Expose
    @SerializedName("OriginalPrice")
    private Double originalPrice;

    @Expose
    @SerializedName("Quantity")
    private Integer quantity;

    @Expose
    @SerializedName("UnitPrice")
    private Double unitPrice;

    @Expose
    @SerializedName("TelepassNumber")
    private String telepassNumber;

    /**
     * This field has a getter but no setter, so only Gson or the parcel fills it.
     */
    @Expose
    @SerializedName("ServiceName")
    private String serviceName;

    /**
     * Gson parses this nested object with NewParkingReservation's own keys, including the ones it
     * inherits from ParkingReservation.
     */
    @Expose
    @SerializedName("ParkingReservation")
    private NewParkingReservation parkingReservation;

    @Expose
    @SerializedName("MblVipLoungeReservation")
    private MblVipLoungeReservation mblVipLoungeReservation;

    public OrderItem() {
    }

    public void setCode(String value) {
        this.code = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setOriginalPrice(Double value) {
        this.originalPrice = value;
    }

    public void setQuantity(Integer value) {
        this.quantity = value;
    }

    public void setUnitPrice(Double value) {
        this.unitPrice = value;
    }

    public void setTelepassNumber(String value) {
        this.telepassNumber = value;
    }

    public String getServiceName() {
        return serviceName;
    }

    public NewParkingReservation getParkingReservation() {
        return parkingReservation;
    }

    public void setParkingReservation(NewParkingReservation value) {
        this.parkingReservation = value;
    }

    public MblVipLoungeReservation getMblVipLoungeReservation() {
        return mblVipLoungeReservation;
    }

    public void setMblVipLoungeReservation(MblVipLoungeReservation value) {
        this.mblVipLoungeReservation = value;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected OrderItem(Parcel in) {
        code = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        originalPrice = (Double) in.readValue(Double.class.getClassLoader());
        quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        unitPrice = (Double) in.readValue(Double.class.getClassLoader());
        telepassNumber = (String) in.readValue(String.class.getClassLoader());
        serviceName = (String) in.readValue(String.class.getClassLoader());
        // readValue finds the reservation's class from the name written with it and calls that
        // class's CREATOR; NewParkingReservation's class loader lets that class be found.
        parkingReservation = (NewParkingReservation) in.readValue(NewParkingReservation.class.getClassLoader());
        mblVipLoungeReservation = (MblVipLoungeReservation) in.readValue(MblVipLoungeReservation.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(code);
        dest.writeValue(description);
        dest.writeValue(originalPrice);
        dest.writeValue(quantity);
        dest.writeValue(unitPrice);
        dest.writeValue(telepassNumber);
        dest.writeValue(serviceName);
        // Each nested Parcelable is written with its class name and then its own writeToParcel, so
        // its superclass fields go along too.
        dest.writeValue(parkingReservation);
        dest.writeValue(mblVipLoungeReservation);
    }

    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
