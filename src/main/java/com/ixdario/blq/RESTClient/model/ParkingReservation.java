/*
 * Builds a parking reservation request: the app fills it through setters, and Gson maps it to JSON
 * under the @SerializedName keys. The date setters take java.util.Date and store formatted text,
 * so getStartDate and getEndDate return strings, never Date objects. Parcelable support lets the
 * request move between Android components; the thirteen fields go through the Parcel in
 * declaration order, the dates as their already-formatted strings.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parking reservation request sent by SetParkingReservation. The dates travel as text with the
 * device's UTC offset, e.g. "2024-03-05T14:30:00+0100".
 */
public class ParkingReservation implements Parcelable {
    @Expose
    @SerializedName("ParkingId")
    private Integer parkingId;

    /**
     * Has no String setter; setStartDate(Date) fills it with formatDate output, or with null.
     */
    @Expose
    @SerializedName("StartDate")
    private String startDate;

    @Expose
    @SerializedName("EndDate")
    private String endDate;

    @Expose
    @SerializedName("TourOperatorCode")
    private String tourOperatorCode;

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

    @Expose
    @SerializedName("StateCode")
    private String stateCode;

    @Expose
    @SerializedName("AirlineCode")
    private String airlineCode;

    @Expose
    @SerializedName("ArrivalCode")
    private String arrivalCode;

    /**
     * Boxed so an unset count stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("NumberOfPassengers")
    private Integer numberOfPassengers;

    @Expose
    @SerializedName("TelepassNumber")
    private String telepassNumber;

    /**
     * No-argument constructor for building a request field by field; without it only the Parcel
     * constructor would exist.
     */
    public ParkingReservation() {
    }

    public void setParkingId(Integer value) {
        this.parkingId = value;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setTourOperatorCode(String value) {
        this.tourOperatorCode = value;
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

    public String getPhone() {
        return phone;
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

    public void setStateCode(String value) {
        this.stateCode = value;
    }

    public void setAirlineCode(String value) {
        this.airlineCode = value;
    }

    public void setArrivalCode(String value) {
        this.arrivalCode = value;
    }

    public void setNumberOfPassengers(Integer value) {
        this.numberOfPassengers = value;
    }

    public String getTelepassNumber() {
        return telepassNumber;
    }

    public void setTelepassNumber(String value) {
        this.telepassNumber = value;
    }

    /**
     * Formats at call time, so the offset recorded is the device zone at that moment; a null Date
     * stores null.
     */
    public void setStartDate(Date value) {
        this.startDate = formatDate(value);
    }

    public void setEndDate(Date value) {
        this.endDate = formatDate(value);
    }

    /**
     * The form Utils.getISO8601DataForString reads back, in the device's time zone.
     */
    private static String formatDate(Date date) {
        // A fresh SimpleDateFormat on each call avoids sharing that class, which is not
        // thread-safe. Locale.US keeps the digits ASCII whatever the device locale, and Z writes
        // the offset as a sign and four digits: an instant of 12:00 UTC on a device at UTC+2
        // becomes a string ending T14:00:00+0200.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ParkingReservation(Parcel in) {
        // Reads must mirror writeToParcel exactly; moving one line here without the matching write
        // shifts every later field or fails the cast.
        parkingId = (Integer) in.readValue(Integer.class.getClassLoader());
        // Dates come back as the stored strings, not reformatted, so they keep the offset of the
        // device that produced them.
        startDate = (String) in.readValue(String.class.getClassLoader());
        endDate = (String) in.readValue(String.class.getClassLoader());
        tourOperatorCode = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        surname = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        stateCode = (String) in.readValue(String.class.getClassLoader());
        airlineCode = (String) in.readValue(String.class.getClassLoader());
        arrivalCode = (String) in.readValue(String.class.getClassLoader());
        numberOfPassengers = (Integer) in.readValue(Integer.class.getClassLoader());
        telepassNumber = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(parkingId);
        // Written as text rather than as a Date, so the round trip cannot change the formatted
        // value.
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(tourOperatorCode);
        dest.writeValue(name);
        dest.writeValue(surname);
        dest.writeValue(phone);
        dest.writeValue(email);
        dest.writeValue(stateCode);
        dest.writeValue(airlineCode);
        dest.writeValue(arrivalCode);
        dest.writeValue(numberOfPassengers);
        dest.writeValue(telepassNumber);
    }

    /**
     * Android looks this field up by the name CREATOR when a ParkingReservation is read from a
     * Parcel or Bundle.
     */
    public static final Parcelable.Creator<ParkingReservation> CREATOR = new Parcelable.Creator<ParkingReservation>() {
        @Override
        public ParkingReservation createFromParcel(Parcel in) {
            return new ParkingReservation(in);
        }

        @Override
        public ParkingReservation[] newArray(int size) {
            return new ParkingReservation[size];
        }
    };
}
