/*
 * Wraps the user's order list under the JSON key Orders; with the key absent Gson leaves the list
 * null rather than empty.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The orders of the user.
 */
public class Orders {
    @Expose
    @SerializedName("Orders")
    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }
}
