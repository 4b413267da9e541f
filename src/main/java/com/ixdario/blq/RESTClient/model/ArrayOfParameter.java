package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One code/description pair of a lookup list (states, countries, airlines, tour operators...). It
 * can be passed as a Parcelable or through Java serialization.
 */
public class ArrayOfParameter implements Parcelable, Serializable {
    /**
     * A fixed id keeps previously serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 5021667347817093377L;

    @Expose
    @SerializedName("Code")
    private String code;

    @Expose
    @SerializedName("DescriptionValue")
    private String descriptionValue;

    public ArrayOfParameter() {
    }

    public String getCode() {
        return code;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ArrayOfParameter(Parcel in) {
        code = (String) in.readValue(String.class.getClassLoader());
        descriptionValue = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(code);
        dest.writeValue(descriptionValue);
    }

    public static final Parcelable.Creator<ArrayOfParameter> CREATOR = new Parcelable.Creator<ArrayOfParameter>() {
        @Override
        public ArrayOfParameter createFromParcel(Parcel in) {
            return new ArrayOfParameter(in);
        }

        @Override
        public ArrayOfParameter[] newArray(int size) {
            return new ArrayOfParameter[size];
        }
    };
}
