/*
 * Holds one tweet as Gson parses it: creation date, text, link, author name and author image link.
 * There are no setters, so Gson fills the fields by reflection and readers see them only through
 * the getters.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A tweet of the airport.
 */
public class Tweet {
    /**
     * CreatedDate becomes a java.util.Date, so its text must match the date format of the Gson
     * instance that parses it.
     */
    @Expose
    @SerializedName("CreatedDate")
    private Date createdDate;

    @Expose
    @SerializedName("Text")
    private String text;

    @Expose
    @SerializedName("Url")
    private String url;

    @Expose
    @SerializedName("UserName")
    private String userName;

    @Expose
    @SerializedName("UserProfileImageUrl")
    private String userProfileImageUrl;

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserProfileImageUrl() {
        return userProfileImageUrl;
    }
}
