package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An image of a content or a news item.
 */
public class Image implements Parcelable {
    @Expose
    @SerializedName("ImageUrl")
    private String imageUrl;

    public Image() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Image(Parcel in) {
        imageUrl = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(imageUrl);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
