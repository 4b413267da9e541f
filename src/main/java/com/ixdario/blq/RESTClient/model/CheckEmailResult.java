/*
 * Carries the answer to an e-mail lookup: whether the address exists, plus a name, filled by Gson
 * from the Exists and Name keys. It can be passed between components by Java serialization or as a
 * Parcelable. The parcel holds the flag as one byte, followed by the name.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckEmailResult implements Serializable, Parcelable {
    /**
     * A fixed version id keeps Java-serialized instances readable as long as the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 789081415023746951L;

    @Expose
    @SerializedName("Exists")
    private boolean exists;

    @Expose
    @SerializedName("Name")
    private String name;

    public CheckEmailResult() {
    }

    protected CheckEmailResult(Parcel in) {
        // Reads in the same order that writeToParcel writes: the flag byte first, where any
        // nonzero byte means true, then a name that may be null.
        exists = in.readByte() != 0;
        name = (String) in.readValue(String.class.getClassLoader());
    }

    public boolean getExists() {
        return exists;
    }

    public void setExists(boolean value) {
        this.exists = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (exists ? 1 : 0));
        dest.writeValue(name);
    }

    public static final Parcelable.Creator<CheckEmailResult> CREATOR = new Parcelable.Creator<CheckEmailResult>() {
        @Override
        public CheckEmailResult createFromParcel(Parcel in) {
            return new CheckEmailResult(in);
        }

        @Override
        public CheckEmailResult[] newArray(int size) {
            return new CheckEmailResult[size];
        }
    };
}
