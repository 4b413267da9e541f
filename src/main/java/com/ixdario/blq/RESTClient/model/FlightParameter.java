package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Airline and flight number of a flight. It can be passed as a Parcelable or through Java
 * serialization.
 */
public class FlightParameter implements Parcelable, Serializable {
    /**
     * A fixed id keeps previously serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -3184937618724615023L;

    @Expose
    @SerializedName("Airline")
    private String airline;

    @Expose
    @SerializedName("FlightNumber")
    private String flightNumber;

    public FlightParameter() {
    }

    public String getAirline() {
        return airline;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected FlightParameter(Parcel in) {
        airline = (String) in.readValue(String.class.getClassLoader());
        flightNumber = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(airline);
        dest.writeValue(flightNumber);
    }

    public static final Parcelable.Creator<FlightParameter> CREATOR = new Parcelable.Creator<FlightParameter>() {
        @Override
        public FlightParameter createFromParcel(Parcel in) {
            return new FlightParameter(in);
        }

        @Override
        public FlightParameter[] newArray(int size) {
            return new FlightParameter[size];
        }
    };
}
