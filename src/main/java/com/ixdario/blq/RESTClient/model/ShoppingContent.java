/*
 * Holds the two lists of the shopping answer, which Gson fills from the ShopCategories and Shops
 * keys, and carries them between Android components as a Parcelable. CREATOR rebuilds an instance
 * through the Parcel constructor. That constructor must read the two values in the same order
 * writeToParcel writes them. The setters let code replace either list after parsing.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The shop categories and the shops.
 */
public class ShoppingContent implements Parcelable {
    @Expose
    @SerializedName("ShopCategories")
    private List<ShopCategory> shopCategories;

    @Expose
    @SerializedName("Shops")
    private List<Shop> shops;

    public ShoppingContent() {
    }

    public List<ShopCategory> getShopCategories() {
        return shopCategories;
    }

    public void setShopCategories(List<ShopCategory> value) {
        this.shopCategories = value;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> value) {
        this.shops = value;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected ShoppingContent(Parcel in) {
        // The unchecked cast relies on readValue returning the list that writeValue wrote. The
        // class loader given here loads the classes of the list's elements, and a null list comes
        // back null rather than empty.
        shopCategories = (List<ShopCategory>) in.readValue(ShopCategory.class.getClassLoader());
        shops = (List<Shop>) in.readValue(Shop.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(shopCategories);
        dest.writeValue(shops);
    }

    public static final Parcelable.Creator<ShoppingContent> CREATOR = new Parcelable.Creator<ShoppingContent>() {
        @Override
        public ShoppingContent createFromParcel(Parcel in) {
            return new ShoppingContent(in);
        }

        @Override
        public ShoppingContent[] newArray(int size) {
            return new ShoppingContent[size];
        }
    };
}
