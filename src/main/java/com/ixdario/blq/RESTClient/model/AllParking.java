package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parking home content: banners, parkings and the duration ranges.
 */
public class AllParking {
    @Expose
    @SerializedName("Banners")
    private List<Banner> banners;

    @Expose
    @SerializedName("Parkings")
    private List<Parking> parkings;

    @Expose
    @SerializedName("Ranges")
    private List<Range> ranges;

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Parking> getParkings() {
        return parkings;
    }

    public List<Range> getRanges() {
        return ranges;
    }
}
