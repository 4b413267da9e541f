package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a shop is: its floor and a map link.
 */
public class ShopPosition implements Parcelable {
    @Expose
    @SerializedName("Floor")
    private String floor;

    @Expose
    @SerializedName("UrlGoogleMap")
    private String urlGoogleMap;

    public ShopPosition() {
    }

    public String getFloor() {
        return floor;
    }

    public String getUrlGoogleMap() {
        return urlGoogleMap;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ShopPosition(Parcel in) {
        floor = (String) in.readValue(String.class.getClassLoader());
        urlGoogleMap = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(floor);
        dest.writeValue(urlGoogleMap);
    }

    public static final Parcelable.Creator<ShopPosition> CREATOR = new Parcelable.Creator<ShopPosition>() {
        @Override
        public ShopPosition createFromParcel(Parcel in) {
            return new ShopPosition(in);
        }

        @Override
        public ShopPosition[] newArray(int size) {
            return new ShopPosition[size];
        }
    };
}
