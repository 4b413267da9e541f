/*
 * Holds one parking as Gson maps it from the response keys named by @SerializedName. With no
 * setters, its fields are filled only by Gson or by the Parcel constructor. Distance and the
 * walking or shuttle minutes stay as the strings the service sends, while coordinates and prices
 * are boxed Doubles that stay null when a key is missing. Implementing Parcelable lets a Parking
 * pass between Android components: writeToParcel writes all twenty-one fields in declaration
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A parking with its description and, from GetParkingAvailability, its price for the chosen
 * period.
 */
public class Parking implements Parcelable {
    @Expose
    @SerializedName("ParkingId")
    private Integer parkingId;

    @Expose
    @SerializedName("ContentId")
    private Integer contentId;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Icon")
    private String icon;

    @Expose
    @SerializedName("ColorHex")
    private String colorHex;

    @Expose
    @SerializedName("Alert")
    private String alert;

    @Expose
    @SerializedName("AlertCode")
    private Integer alertCode;

    @Expose
    @SerializedName("Coverage")
    private String coverage;

    /**
     * Text as received, not a number; showing it needs no conversion, but sorting or comparing by
     * distance would require parsing it first.
     */
    @Expose
    @SerializedName("Distance")
    private String distance;

    @Expose
    @SerializedName("MinutesOnFoot")
    private String minutesOnFoot;

    @Expose
    @SerializedName("MinutesByShuttle")
    private String minutesByShuttle;

    @Expose
    @SerializedName("Notes")
    private String notes;

    @Expose
    @SerializedName("ReservedSeats")
    private String reservedSeats;

    /**
     * Boxed so a missing coordinate stays null; unboxing it into a double without a null check
     * would throw NullPointerException.
     */
    @Expose
    @SerializedName("Latitude")
    private Double latitude;

    @Expose
    @SerializedName("Longitude")
    private Double longitude;

    /**
     * Price and originalPrice are separate values from the response; nothing here computes one
     * from the other or checks that either is set.
     */
    @Expose
    @SerializedName("Price")
    private Double price;

    @Expose
    @SerializedName("OriginalPrice")
    private Double originalPrice;

    @Expose
    @SerializedName("PriceNotes")
    private String priceNotes;

    @Expose
    @SerializedName("Promo")
    private String promo;

    /**
     * Boxed Boolean: null, true and false are three distinct states, so testing it with a plain if
     * needs a null check first.
     */
    @Expose
    @SerializedName("TelepassAvailable")
    private Boolean telepassAvailable;

    @Expose
    @SerializedName("TotalDays")
    private Integer totalDays;

    /**
     * Keeps a no-argument constructor next to the Parcel one, so Gson and other callers can still
     * create an empty Parking.
     */
    public Parking() {
    }

    public Integer getParkingId() {
        return parkingId;
    }

    public Integer getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getColorHex() {
        return colorHex;
    }

    public String getAlert() {
        return alert;
    }

    public Integer getAlertCode() {
        return alertCode;
    }

    public String getCoverage() {
        return coverage;
    }

    public String getDistance() {
        return distance;
    }

    public String getMinutesOnFoot() {
        return minutesOnFoot;
    }

    public String getMinutesByShuttle() {
        return minutesByShuttle;
    }

    public String getNotes() {
        return notes;
    }

    public String getReservedSeats() {
        return reservedSeats;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getPrice() {
        return price;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public String getPriceNotes() {
        return priceNotes;
    }

    public String getPromo() {
        return promo;
    }

    public Boolean getTelepassAvailable() {
        return telepassAvailable;
    }

    public Integer getTotalDays() {
        return totalDays;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Parking(Parcel in) {
        // Each cast must match what sits at that position in the Parcel; reading out of
        // writeToParcel's order puts values in the wrong fields or throws ClassCastException.
        parkingId = (Integer) in.readValue(Integer.class.getClassLoader());
        contentId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        icon = (String) in.readValue(String.class.getClassLoader());
        colorHex = (String) in.readValue(String.class.getClassLoader());
        alert = (String) in.readValue(String.class.getClassLoader());
        alertCode = (Integer) in.readValue(Integer.class.getClassLoader());
        coverage = (String) in.readValue(String.class.getClassLoader());
        distance = (String) in.readValue(String.class.getClassLoader());
        minutesOnFoot = (String) in.readValue(String.class.getClassLoader());
        minutesByShuttle = (String) in.readValue(String.class.getClassLoader());
        notes = (String) in.readValue(String.class.getClassLoader());
        reservedSeats = (String) in.readValue(String.class.getClassLoader());
        // Strings and boxed numbers need no class loader to be read, so the argument only matters
        // for Parcelable or Serializable values.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
        originalPrice = (Double) in.readValue(Double.class.getClassLoader());
        priceNotes = (String) in.readValue(String.class.getClassLoader());
        promo = (String) in.readValue(String.class.getClassLoader());
        telepassAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        totalDays = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(parkingId);
        // Adding a field means adding a write here and a read at the same position in the Parcel
        // constructor, or every later field shifts.
        dest.writeValue(contentId);
        dest.writeValue(name);
        dest.writeValue(icon);
        dest.writeValue(colorHex);
        dest.writeValue(alert);
        dest.writeValue(alertCode);
        dest.writeValue(coverage);
        dest.writeValue(distance);
        dest.writeValue(minutesOnFoot);
        dest.writeValue(minutesByShuttle);
        dest.writeValue(notes);
        dest.writeValue(reservedSeats);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(price);
        dest.writeValue(originalPrice);
        dest.writeValue(priceNotes);
        dest.writeValue(promo);
        dest.writeValue(telepassAvailable);
        dest.writeValue(totalDays);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild a Parking from a
     * Parcel, for example one stored in a Bundle.
     */
    public static final Parcelable.Creator<Parking> CREATOR = new Parcelable.Creator<Parking>() {
        @Override
        public Parking createFromParcel(Parcel in) {
            return new Parking(in);
        }

        @Override
        public Parking[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; Parcel uses it when
            // reading an array of Parking.
            return new Parking[size];
        }
    };
}
