package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the user's cart with its totals.
 */
public class Cart implements Parcelable {
    @Expose
    @SerializedName("BillingInformationUrl")
    private String billingInformationUrl;

    @Expose
    @SerializedName("InvoiceRequired")
    private Boolean invoiceRequired;

    @Expose
    @SerializedName("Items")
    private List<CartItem> items;

    @Expose
    @SerializedName("OriginalTotal")
    private Double originalTotal;

    @Expose
    @SerializedName("Total")
    private Double total;

    public Cart() {
    }

    public String getBillingInformationUrl() {
        return billingInformationUrl;
    }

    public Boolean getInvoiceRequired() {
        return invoiceRequired;
    }

    public List<CartItem> getItems() {
        return items;
    }

    public Double getOriginalTotal() {
        return originalTotal;
    }

    public Double getTotal() {
        return total;
    }

    /**
     * The cart lines turned into order lines, in the same order.
     */
    public List<OrderItem> getOrderItems() {
        List<OrderItem> orderItems = new ArrayList<>();
        if (items != null) {
            for (CartItem item : items) {
                orderItems.add(item.toOrderItem());
            }
        }
        return orderItems;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected Cart(Parcel in) {
        billingInformationUrl = (String) in.readValue(String.class.getClassLoader());
        invoiceRequired = (Boolean) in.readValue(Boolean.class.getClassLoader());
        items = (List<CartItem>) in.readValue(CartItem.class.getClassLoader());
        originalTotal = (Double) in.readValue(Double.class.getClassLoader());
        total = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(billingInformationUrl);
        dest.writeValue(invoiceRequired);
        dest.writeValue(items);
        dest.writeValue(originalTotal);
        dest.writeValue(total);
    }

    public static final Parcelable.Creator<Cart> CREATOR = new Parcelable.Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };
}
