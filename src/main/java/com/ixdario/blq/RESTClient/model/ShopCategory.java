package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shop category and the ids of its shops.
 */
public class ShopCategory implements Parcelable {
    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("ShopIds")
    private List<Integer> shopIds;

    public ShopCategory() {
    }

    public String getName() {
        return name;
    }

    public List<Integer> getShopIds() {
        return shopIds;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected ShopCategory(Parcel in) {
        name = (String) in.readValue(String.class.getClassLoader());
        shopIds = (List<Integer>) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(name);
        dest.writeValue(shopIds);
    }

    public static final Parcelable.Creator<ShopCategory> CREATOR = new Parcelable.Creator<ShopCategory>() {
        @Override
        public ShopCategory createFromParcel(Parcel in) {
            return new ShopCategory(in);
        }

        @Override
        public ShopCategory[] newArray(int size) {
            return new ShopCategory[size];
        }
    };
}
