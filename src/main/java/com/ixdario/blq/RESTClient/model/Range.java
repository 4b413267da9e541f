/*
 * Describes one duration range as received: the Range text, a description, an icon and a list of
 * Integer content ids, all read-only and null when absent.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A parking duration range and the contents of the parkings it applies to.
 */
public class Range {
    /**
     * Range stays raw text; nothing here parses it into numbers or bounds.
     */
    @Expose
    @SerializedName("Range")
    private String range;

    @Expose
    @SerializedName("Description")
    private String description;

    @Expose
    @SerializedName("Icon")
    private String icon;

    @Expose
    @SerializedName("ContentIds")
    private List<Integer> contentIds;

    public String getRange() {
        return range;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public List<Integer> getContentIds() {
        return contentIds;
    }
}
