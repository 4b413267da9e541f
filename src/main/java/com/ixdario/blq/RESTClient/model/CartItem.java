/*
 * Holds one cart line mapped from JSON by Gson: codes, prices, quantity and optional parking or
 * lounge reservation objects. The same object moves between Android components as a Parcelable.
 * writeToParcel and CREATOR must move the nine fields in one matching order. toOrderItem turns a
 * cart line into an OrderItem and carries over every field except id.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartItem implements Parcelable {
    @Expose
    @SerializedName("Code")
    private String code;

    @Expose
    @SerializedName("Description")
    private String description;

    @Expose
    @SerializedName("Id")
    private Integer id;

    @Expose
    @SerializedName("OriginalPrice")
    private Double originalPrice;

    @Expose
    @SerializedName("Quantity")
    private Integer quantity;

    @Expose
    @SerializedName("UnitPrice")
    private Double unitPrice;

    @Expose
    @SerializedName("TelepassNumber")
    private String telepassNumber;

    /**
     * The nested reservation objects are parcelled through writeValue, the same way as the scalar
     * fields.
     */
    @Expose
    @SerializedName("ParkingReservation")
    private NewParkingReservation parkingReservation;

    @Expose
    @SerializedName("MblVipLoungeReservation")
    private MblVipLoungeReservation mblVipLoungeReservation;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double value) {
        this.originalPrice = value;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer value) {
        this.quantity = value;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double value) {
        this.unitPrice = value;
    }

    public String getTelepassNumber() {
        return telepassNumber;
    }

    public void setTelepassNumber(String value) {
        this.telepassNumber = value;
    }

    public NewParkingReservation getParkingReservation() {
        return parkingReservation;
    }

    public void setParkingReservation(NewParkingReservation value) {
        this.parkingReservation = value;
    }

    public MblVipLoungeReservation getMblVipLoungeReservation() {
        return mblVipLoungeReservation;
    }

    public void setMblVipLoungeReservation(MblVipLoungeReservation value) {
        this.mblVipLoungeReservation = value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flag stays 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags every entry with its type, which lets null fields survive the round
        // trip. The read order in CREATOR must match this write order field for field; otherwise
        // values land in the wrong fields or the casts fail.
        dest.writeValue(code);
        dest.writeValue(description);
        dest.writeValue(id);
        dest.writeValue(originalPrice);
        dest.writeValue(quantity);
        dest.writeValue(unitPrice);
        dest.writeValue(telepassNumber);
        dest.writeValue(parkingReservation);
        dest.writeValue(mblVipLoungeReservation);
    }

    public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
        @Override
        public CartItem createFromParcel(Parcel source) {
            // Builds through the no-argument constructor and assigns the private fields directly,
            // reading them back in exactly the order writeToParcel wrote them.
            CartItem obj = new CartItem();

            obj.code = (String) source.readValue(String.class.getClassLoader());
            obj.description = (String) source.readValue(String.class.getClassLoader());
            obj.id = (Integer) source.readValue(Integer.class.getClassLoader());
            obj.originalPrice = (Double) source.readValue(Double.class.getClassLoader());
            obj.quantity = (Integer) source.readValue(Integer.class.getClassLoader());
            obj.unitPrice = (Double) source.readValue(Double.class.getClassLoader());
            obj.telepassNumber = (String) source.readValue(String.class.getClassLoader());
            // Each read passes the class loader of the expected type, so nested objects can be
            // rebuilt.
            obj.parkingReservation = (NewParkingReservation) source.readValue(NewParkingReservation.class.getClassLoader());
            obj.mblVipLoungeReservation = (MblVipLoungeReservation) source.readValue(MblVipLoungeReservation.class.getClassLoader());

            return obj;
        }

        @Override
        public CartItem[] newArray(int size) {
            // Required by the Parcelable contract for building typed arrays; every slot starts
            // null.
            return new CartItem[size];
        }
    };

    /**
     * Copies code, description, both prices, quantity, Telepass number and both reservations into
     * a fresh OrderItem, using the getters' return values. id is not passed on.
     */
    public OrderItem toOrderItem() {
        OrderItem orderItem = new OrderItem();
        orderItem.setCode(getCode());
        orderItem.setDescription(getDescription());
        orderItem.setOriginalPrice(getOriginalPrice());
        orderItem.setQuantity(getQuantity());
        orderItem.setUnitPrice(getUnitPrice());
        orderItem.setTelepassNumber(getTelepassNumber());
        orderItem.setParkingReservation(getParkingReservation());
        orderItem.setMblVipLoungeReservation(getMblVipLoungeReservation());

        return orderItem;
    }
}
