/*
 * Describes one shop as Gson maps it from the response keys, with getters only and a nested list
 * of ShopPosition objects. Parcelable support writes the five fields in declaration order, the
 * list included, and the Parcel constructor reads them back in that order.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A shop or restaurant of the airport.
 */
public class Shop implements Parcelable {
    @Expose
    @SerializedName("Id")
    private Integer id;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Image")
    private String image;

    @Expose
    @SerializedName("Logo")
    private String logo;

    /**
     * Null when ShopPositions is absent; the getter returns this same list object, so changes made
     * through it alter the Shop.
     */
    @Expose
    @SerializedName("ShopPositions")
    private List<ShopPosition> shopPositions;

    public Shop() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLogo() {
        return logo;
    }

    public List<ShopPosition> getShopPositions() {
        return shopPositions;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected Shop(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
        logo = (String) in.readValue(String.class.getClassLoader());
        // readValue hands back a raw List, hence the unchecked cast; Parcel uses the ShopPosition
        // class loader if the elements need class loading.
        shopPositions = (List<ShopPosition>) in.readValue(ShopPosition.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(image);
        dest.writeValue(logo);
        // writeValue writes the List element by element; an element of a type Parcel cannot write
        // makes the call throw.
        dest.writeValue(shopPositions);
    }

    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
}
