/*
 * Holds a flight's FromTo label and its list of FlightParameter entries, filled by Gson. It is
 * passed between Android components as a Parcelable or by Java serialization. The parcel stores
 * the label first and the list second, and the Parcel constructor reads them back in that order.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightDetail implements Parcelable, Serializable {
    @Expose
    @SerializedName("FlightParameters")
    private List<FlightParameter> flightParameters = null;

    @Expose
    @SerializedName("FromTo")
    private String fromTo;

    public List<FlightParameter> getFlightParameters() {
        return flightParameters;
    }

    public void setFlightParameters(List<FlightParameter> flightParameters) {
        this.flightParameters = flightParameters;
    }

    public String getFromTo() {
        return fromTo;
    }

    public void setFromTo(String fromTo) {
        this.fromTo = fromTo;
    }

    /**
     * Reads the string before the list, mirroring writeToParcel.
     */
    protected FlightDetail(Parcel in) {
        fromTo = in.readString();
        // readList fills an existing list, so one must be present
        flightParameters = new ArrayList<>();
        in.readList(flightParameters, FlightParameter.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromTo);
        // writeList stores each element with writeValue, so every FlightParameter is written with
        // its own type tag. Each is read back through the class loader passed in the constructor.
        dest.writeList(flightParameters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FlightDetail> CREATOR = new Creator<FlightDetail>() {
        @Override
        public FlightDetail createFromParcel(Parcel in) {
            return new FlightDetail(in);
        }

        @Override
        public FlightDetail[] newArray(int size) {
            return new FlightDetail[size];
        }
    };
}
