/*
 * Gson model of one news item with its id, title, date, HTML text and images; it has only getters,
 * so the values stay as parsed.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A news item; the text is HTML.
 */
public class News {
    @Expose
    @SerializedName("Id")
    private Long id;

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("Date")
    private Date date;

    @Expose
    @SerializedName("Text")
    private String text;

    /**
     * Each Image is the Parcelable model that holds one image URL; the list is null when the JSON
     * has no Images key.
     */
    @Expose
    @SerializedName("Images")
    private List<Image> images;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public List<Image> getImages() {
        return images;
    }
}
