/*
 * Carries the fields Gson maps from an order response's JSON keys, named by @SerializedName; with
 * getters only, values come from deserialization, and a key missing from the response leaves its
 * field null.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of the order calls. Id is the order code, e.g. "ORD-42"; RedirectUrl is the payment page.
 */
public class OrderResult {
    @Expose
    @SerializedName("Id")
    private String id;

    @Expose
    @SerializedName("Message")
    private String message;

    /**
     * Boxed, so it stays null when OrderStatus is absent; compare it with
     * OrderStatusEnum.getValue, where for instance 2 is Paid.
     */
    @Expose
    @SerializedName("OrderStatus")
    private Integer orderStatus;

    @Expose
    @SerializedName("RedirectUrl")
    private String redirectUrl;

    @Expose
    @SerializedName("StatusId")
    private Integer statusId;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public Integer getStatusId() {
        return statusId;
    }
}
