package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Billing data of the user, used for the invoice.
 */
public class Billing implements Parcelable {
    @Expose
    @SerializedName("Address")
    private String address;

    @Expose
    @SerializedName("AddressNumber")
    private String addressNumber;

    @Expose
    @SerializedName("BirthDate")
    private String birthDate;

    @Expose
    @SerializedName("BirthPlace")
    private String birthPlace;

    @Expose
    @SerializedName("City")
    private String city;

    @Expose
    @SerializedName("Country")
    private String country;

    @Expose
    @SerializedName("Mobile")
    private String mobile;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Phone")
    private String phone;

    @Expose
    @SerializedName("StateCode")
    private String stateCode;

    @Expose
    @SerializedName("Surname")
    private String surname;

    @Expose
    @SerializedName("TaxCode")
    private String taxCode;

    @Expose
    @SerializedName("ZipCode")
    private String zipCode;

    public Billing() {
    }

    public String getAddress() {
        return address;
    }

    public String getAddressNumber() {
        return addressNumber;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getSurname() {
        return surname;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Billing(Parcel in) {
        address = (String) in.readValue(String.class.getClassLoader());
        addressNumber = (String) in.readValue(String.class.getClassLoader());
        birthDate = (String) in.readValue(String.class.getClassLoader());
        birthPlace = (String) in.readValue(String.class.getClassLoader());
        city = (String) in.readValue(String.class.getClassLoader());
        country = (String) in.readValue(String.class.getClassLoader());
        mobile = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
        stateCode = (String) in.readValue(String.class.getClassLoader());
        surname = (String) in.readValue(String.class.getClassLoader());
        taxCode = (String) in.readValue(String.class.getClassLoader());
        zipCode = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(address);
        dest.writeValue(addressNumber);
        dest.writeValue(birthDate);
        dest.writeValue(birthPlace);
        dest.writeValue(city);
        dest.writeValue(country);
        dest.writeValue(mobile);
        dest.writeValue(name);
        dest.writeValue(phone);
        dest.writeValue(stateCode);
        dest.writeValue(surname);
        dest.writeValue(taxCode);
        dest.writeValue(zipCode);
    }

    public static final Parcelable.Creator<Billing> CREATOR = new Parcelable.Creator<Billing>() {
        @Override
        public Billing createFromParcel(Parcel in) {
            return new Billing(in);
        }

        @Override
        public Billing[] newArray(int size) {
            return new Billing[size];
        }
    };
}
