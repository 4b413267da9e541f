/*
 * Holds one parking reservation as the server sends it, extending ParkingReservation with ids,
 * status, payment details, price, display values and a message. Gson fills it by the
 * @SerializedName keys, and the app can then overwrite several values through setters, such as
 * price, total days, tour operator, icon, color and message. In the parcel the superclass's fields
 * go first and this class's fifteen values follow in a fixed order that the Parcel constructor and
 * writeToParcel share. Adding a field means adding it at the same place in both.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A parking reservation as shown to the user: the request fields plus what the server (or the
 * reservation result) adds. Lives in the cart, the orders and the reservation list.
 */
public class NewParkingReservation extends ParkingReservation {
    @Expose
    @SerializedName("ReservationId")
    private Integer reservationId;

    @Expose
    @SerializedName("ReservationCode")
    private String reservationCode;

    @Expose
    @SerializedName("Status")
    private Integer status;

    @Expose
    @SerializedName("OrderStatus")
    private Integer orderStatus;

    /**
     * The app can change payable through setPayable, while paymentType only comes from JSON or a
     * parcel.
     */
    @Expose
    @SerializedName("Payable")
    private Boolean payable;

    @Expose
    @SerializedName("PaymentType")
    private Integer paymentType;

    @Expose
    @SerializedName("Cancelable")
    private Boolean cancelable;

    @Expose
    @SerializedName("Price")
    private Double price;

    @Expose
    @SerializedName("TotalDays")
    private Integer totalDays;

    @Expose
    @SerializedName("TourOperator")
    private String tourOperator;

    @Expose
    @SerializedName("Icon")
    private String icon;

    @Expose
    @SerializedName("ColorHex")
    private String colorHex;

    @Expose
    @SerializedName("BarcodeUrl")
    private String barcodeUrl;

    @Expose
    @SerializedName("Message")
    private String message;

    /**
     * This field is primitive, so it is false unless the JSON or setIsFromParking sets it; it has
     * a setter but no getter here.
     */
    @Expose
    @SerializedName("IsFromParking")
    private boolean isFromParking;

    /**
     * This empty constructor serves Gson and code that builds a reservation by hand, and the boxed
     * fields start null.
     */
    public NewParkingReservation() {
    }

    public Integer getReservationId() {
        return reservationId;
    }

    public void setReservationId(Integer value) {
        this.reservationId = value;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer value) {
        this.orderStatus = value;
    }

    public Boolean getPayable() {
        return payable;
    }

    public void setPayable(Boolean value) {
        this.payable = value;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public Boolean getCancelable() {
        return cancelable;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double value) {
        this.price = value;
    }

    public Integer getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(Integer value) {
        this.totalDays = value;
    }

    public String getTourOperator() {
        return tourOperator;
    }

    public void setTourOperator(String value) {
        this.tourOperator = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setColorHex(String value) {
        this.colorHex = value;
    }

    public String getBarcodeUrl() {
        return barcodeUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public void setIsFromParking(boolean value) {
        this.isFromParking = value;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NewParkingReservation(Parcel in) {
        // ParkingReservation's fields are read first because writeToParcel writes them first.
        super(in);
        reservationId = (Integer) in.readValue(Integer.class.getClassLoader());
        reservationCode = (String) in.readValue(String.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        orderStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        payable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        paymentType = (Integer) in.readValue(Integer.class.getClassLoader());
        cancelable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
        totalDays = (Integer) in.readValue(Integer.class.getClassLoader());
        tourOperator = (String) in.readValue(String.class.getClassLoader());
        icon = (String) in.readValue(String.class.getClassLoader());
        colorHex = (String) in.readValue(String.class.getClassLoader());
        barcodeUrl = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        // The value was written boxed as a Boolean, and a primitive is never null, so the unboxing
        // cast here always gets a value.
        isFromParking = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call keeps the superclass's values at the front of the parcel, and the constructor
        // relies on that order.
        super.writeToParcel(dest, flags);
        dest.writeValue(reservationId);
        dest.writeValue(reservationCode);
        dest.writeValue(status);
        dest.writeValue(orderStatus);
        dest.writeValue(payable);
        dest.writeValue(paymentType);
        dest.writeValue(cancelable);
        dest.writeValue(price);
        dest.writeValue(totalDays);
        dest.writeValue(tourOperator);
        dest.writeValue(icon);
        dest.writeValue(colorHex);
        dest.writeValue(barcodeUrl);
        dest.writeValue(message);
        // writeValue autoboxes this to a Boolean, and the constructor casts it back from this last
        // position.
        dest.writeValue(isFromParking);
    }

    /**
     * Parcel finds the creator through the class name it wrote, so this one makes unparceling
     * return a NewParkingReservation rather than a plain ParkingReservation.
     */
    public static final Parcelable.Creator<NewParkingReservation> CREATOR = new Parcelable.Creator<NewParkingReservation>() {
        @Override
        public NewParkingReservation createFromParcel(Parcel in) {
            return new NewParkingReservation(in);
        }

        @Override
        public NewParkingReservation[] newArray(int size) {
            return new NewParkingReservation[size];
        }
    };
}
