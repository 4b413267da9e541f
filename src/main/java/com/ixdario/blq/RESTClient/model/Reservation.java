/*
 * Holds a VIP lounge reservation request that the app fills through setters and Gson maps to JSON
 * under the @SerializedName keys. The departure date is stored exactly as the string passed to
 * setDateOfDeparture, with no formatting or checking, unlike the Date setters of
 * ParkingReservation. Parcelable support writes the seven fields in declaration order, and the
 * Parcel constructor reads them back in that order.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * VIP lounge reservation request sent by SetMblVipLoungeReservation. DateOfDeparture is
 * "yyyy-MM-dd".
 */
public class Reservation implements Parcelable {
    @Expose
    @SerializedName("DateOfDeparture")
    private String dateOfDeparture;

    /**
     * Boxed so an unset ticket count stays null; nothing here rejects zero or negative values.
     */
    @Expose
    @SerializedName("NumberOfTickets")
    private Integer numberOfTickets;

    @Expose
    @SerializedName("FlightNumber")
    private String flightNumber;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Surname")
    private String surname;

    @Expose
    @SerializedName("Phone")
    private String phone;

    @Expose
    @SerializedName("Email")
    private String email;

    /**
     * Empty constructor for building the request field by field; without it the Parcel constructor
     * would be the only one.
     */
    public Reservation() {
    }

    public String getDateOfDeparture() {
        return dateOfDeparture;
    }

    public void setDateOfDeparture(String value) {
        this.dateOfDeparture = value;
    }

    public Integer getNumberOfTickets() {
        return numberOfTickets;
    }

    public void setNumberOfTickets(Integer value) {
        this.numberOfTickets = value;
    }

    /**
     * Flight number and phone have setters only; their values are read back solely through
     * serialization or the Parcel.
     */
    public void setFlightNumber(String value) {
        this.flightNumber = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String value) {
        this.surname = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Reservation(Parcel in) {
        // Same order as writeToParcel; a mismatch puts values in the wrong fields or throws
        // ClassCastException on the cast.
        dateOfDeparture = (String) in.readValue(String.class.getClassLoader());
        numberOfTickets = (Integer) in.readValue(Integer.class.getClassLoader());
        flightNumber = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        surname = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(dateOfDeparture);
        // A new field needs a write here and a read at the same position in the Parcel
        // constructor.
        dest.writeValue(numberOfTickets);
        dest.writeValue(flightNumber);
        dest.writeValue(name);
        dest.writeValue(surname);
        dest.writeValue(phone);
        dest.writeValue(email);
    }

    public static final Parcelable.Creator<Reservation> CREATOR = new Parcelable.Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
}
