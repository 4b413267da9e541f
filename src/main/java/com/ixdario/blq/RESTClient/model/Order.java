/*
 * Describes an order as the server returns it: id, date, status, payment mode, total, invoice
 * flag, lines, and the buyer's name, tax code and address. The app can also set the id, payment
 * mode, total, invoice flag and items. Two methods turn the numeric status and payment mode into
 * string resources by comparing them with OrderStatusEnum and PaymentModeEnum values. Parcel
 * carries the whole order and writes the items list element by element, so each OrderItem and the
 * reservations it holds travel with it.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdario.blq.R;

import java.util.List;

/**
 * An order: its lines, total, payment mode and status. OrderDate is "yyyy-MM-dd'T'HH:mm:ss.SSSZ".
 */
public class Order implements Parcelable {
    @Expose
    @SerializedName("Id")
    private Integer id;

    /**
     * The date is kept as a raw string rather than a Date, so Gson does no date parsing for it.
     */
    @Expose
    @SerializedName("OrderDate")
    private String orderDate;

    @Expose
    @SerializedName("OrderStatus")
    private Integer orderStatus;

    @Expose
    @SerializedName("PaymentMode")
    private Integer paymentMode;

    @Expose
    @SerializedName("Total")
    private Double total;

    @Expose
    @SerializedName("Invoice")
    private Boolean invoice;

    @Expose
    @SerializedName("Items")
    private List<OrderItem> items;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Surname")
    private String surname;

    @Expose
    @SerializedName("TaxCode")
    private String taxCode;

    @Expose
    @SerializedName("StreetAddress")
    private String streetAddress;

    public Order() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public Integer getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(Integer value) {
        this.paymentMode = value;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double value) {
        this.total = value;
    }

    public Boolean getInvoice() {
        return invoice;
    }

    public void setInvoice(Boolean value) {
        this.invoice = value;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> value) {
        this.items = value;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    /**
     * Text of the order status; R.string.unknow for a missing or unknown status.
     */
    public int getOrderStatusStringRes() {
        // A null status skips every comparison and falls through to the unknown text.
        if (orderStatus != null) {
            // The checks run in order and the first match wins. A status equal to the Paid value
            // returns R.string.pagato, and a value that matches none of the four falls through to
            // the end.
            if (orderStatus == OrderStatusEnum.Payable.getValue()) {
                return R.string.da_pagare;
            } else if (orderStatus == OrderStatusEnum.Paid.getValue()) {
                return R.string.pagato;
            } else if (orderStatus == OrderStatusEnum.Canceled.getValue()) {
                return R.string.annullata;
            } else if (orderStatus == OrderStatusEnum.NotPayable.getValue()) {
                return R.string.non_acquistabile;
            }
        }
        return R.string.unknow;
    }

    /**
     * Text of the payment mode; R.string.unknow for a missing or unknown mode.
     */
    public int getPaymentModeStringRes() {
        // This follows the same pattern as the status: null, or a value matching none of
        // CreditCard, OnlineBankingTransfer and Satispay, yields R.string.unknow.
        if (paymentMode != null) {
            if (paymentMode == PaymentModeEnum.CreditCard.getValue()) {
                return R.string.carta_di_credito;
            } else if (paymentMode == PaymentModeEnum.OnlineBankingTransfer.getValue()) {
                return R.string.bonifico_bancario;
            } else if (paymentMode == PaymentModeEnum.Satispay.getValue()) {
                return R.string.satispay;
            }
        }
        return R.string.unknow;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected Order(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        orderDate = (String) in.readValue(String.class.getClassLoader());
        orderStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        paymentMode = (Integer) in.readValue(Integer.class.getClassLoader());
        total = (Double) in.readValue(Double.class.getClassLoader());
        invoice = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Parcel builds a new list and rebuilds each element through OrderItem's CREATOR, and
        // OrderItem's class loader lets Parcel find that class. The generic cast cannot be checked
        // at runtime, which is why the warning is suppressed.
        items = (List<OrderItem>) in.readValue(OrderItem.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        surname = (String) in.readValue(String.class.getClassLoader());
        taxCode = (String) in.readValue(String.class.getClassLoader());
        streetAddress = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(id);
        dest.writeValue(orderDate);
        dest.writeValue(orderStatus);
        dest.writeValue(paymentMode);
        dest.writeValue(total);
        dest.writeValue(invoice);
        // writeValue writes the list size and then each OrderItem with its class name, so a null
        // list and an empty list stay distinct.
        dest.writeValue(items);
        dest.writeValue(name);
        dest.writeValue(surname);
        dest.writeValue(taxCode);
        dest.writeValue(streetAddress);
    }

    /**
     * This creator lets Parcel rebuild an Order, and newArray lets it build typed arrays of
     * orders.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
