package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * VIP lounge price for a date and a number of tickets. BundlePrice is the price when bought with a
 * parking; Promo is a message to show.
 */
public class ReservationPrice implements Parcelable {
    @Expose
    @SerializedName("Price")
    private Double price;

    @Expose
    @SerializedName("BundlePrice")
    private Double bundlePrice;

    @Expose
    @SerializedName("Promo")
    private String promo;

    public ReservationPrice() {
    }

    public Double getPrice() {
        return price;
    }

    public Double getBundlePrice() {
        return bundlePrice;
    }

    public String getPromo() {
        return promo;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ReservationPrice(Parcel in) {
        price = (Double) in.readValue(Double.class.getClassLoader());
        bundlePrice = (Double) in.readValue(Double.class.getClassLoader());
        promo = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(price);
        dest.writeValue(bundlePrice);
        dest.writeValue(promo);
    }

    public static final Parcelable.Creator<ReservationPrice> CREATOR = new Parcelable.Creator<ReservationPrice>() {
        @Override
        public ReservationPrice createFromParcel(Parcel in) {
            return new ReservationPrice(in);
        }

        @Override
        public ReservationPrice[] newArray(int size) {
            return new ReservationPrice[size];
        }
    };
}
