package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A content page: title, HTML text, images and banners.
 */
public class Content implements Parcelable {
    @Expose
    @SerializedName("Id")
    private Integer id;

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("Text")
    private String text;

    @Expose
    @SerializedName("Images")
    private List<Image> images;

    @Expose
    @SerializedName("Banners")
    private List<Banner> banners;

    public Content() {
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected Content(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        text = (String) in.readValue(String.class.getClassLoader());
        images = (List<Image>) in.readValue(Image.class.getClassLoader());
        banners = (List<Banner>) in.readValue(Banner.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(text);
        dest.writeValue(images);
        dest.writeValue(banners);
    }

    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
