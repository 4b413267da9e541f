/*
 * Gathers the personal details, location codes, user type, travel motivation, area codes,
 * description and flight of a suggestion or complaint, and goes to the server as JSON under the
 * @SerializedName keys. Most fields can only be written: each setter stores its value, and
 * userTypeCode is the only one that can be read back, so the object exists to be filled and
 * serialized. Parcel carries the partly filled form between components. The fifteen values are
 * written in one fixed order that the Parcel constructor reads back in the same order.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A suggestion or complaint, filled over the two steps of the form and sent by
 * SetSuggestionsAndComplaints.
 */
public class NewSuggestionsAndComplaints implements Parcelable {
    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Surname")
    private String surname;

    @Expose
    @SerializedName("Phone")
    private String phone;

    @Expose
    @SerializedName("Email")
    private String email;

    /**
     * There is no plain setter for gender; apart from the parcel, setSpinnerGender is the only way
     * to set it.
     */
    @Expose
    @SerializedName("Gender")
    private Integer gender;

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;

    @Expose
    @SerializedName("ProvinceCode")
    private String provinceCode;

    @Expose
    @SerializedName("PostalCode")
    private String postalCode;

    @Expose
    @SerializedName("UserTypeCode")
    private String userTypeCode;

    @Expose
    @SerializedName("TravelMotivationCode")
    private String travelMotivationCode;

    /**
     * This is an array both in the JSON and in the parcel. writeValue stores it as a string array,
     * so the constructor can cast the value it reads back to String[].
     */
    @Expose
    @SerializedName("AreaCodes")
    private String[] areaCodes;

    @Expose
    @SerializedName("Description")
    private String description;

    @Expose
    @SerializedName("Airline")
    private String airline;

    @Expose
    @SerializedName("FlightNumber")
    private String flightNumber;

    @Expose
    @SerializedName("FromTo")
    private String fromTo;

    public NewSuggestionsAndComplaints() {
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setSurname(String value) {
        this.surname = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public void setCountryCode(String value) {
        this.countryCode = value;
    }

    public void setProvinceCode(String value) {
        this.provinceCode = value;
    }

    public void setPostalCode(String value) {
        this.postalCode = value;
    }

    /**
     * This is the only getter; every other field can be set but not read back from outside.
     */
    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String value) {
        this.userTypeCode = value;
    }

    public void setTravelMotivationCode(String value) {
        this.travelMotivationCode = value;
    }

    /**
     * The setter stores the caller's array itself, not a copy, so later changes to that array show
     * up here.
     */
    public void setAreaCodes(String[] value) {
        this.areaCodes = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setAirline(String value) {
        this.airline = value;
    }

    public void setFlightNumber(String value) {
        this.flightNumber = value;
    }

    public void setFromTo(String value) {
        this.fromTo = value;
    }

    /**
     * The gender spinner's value is already the gender code, null when nothing is chosen.
     */
    public void setSpinnerGender(Integer value) {
        this.gender = value;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NewSuggestionsAndComplaints(Parcel in) {
        // Each read must match the position of the same field in writeToParcel; for example,
        // gender comes fifth and areaCodes eleventh.
        name = (String) in.readValue(String.class.getClassLoader());
        surname = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        gender = (Integer) in.readValue(Integer.class.getClassLoader());
        countryCode = (String) in.readValue(String.class.getClassLoader());
        provinceCode = (String) in.readValue(String.class.getClassLoader());
        postalCode = (String) in.readValue(String.class.getClassLoader());
        userTypeCode = (String) in.readValue(String.class.getClassLoader());
        travelMotivationCode = (String) in.readValue(String.class.getClassLoader());
        // String's class loader is enough here because a string array holds no custom classes.
        areaCodes = (String[]) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        airline = (String) in.readValue(String.class.getClassLoader());
        flightNumber = (String) in.readValue(String.class.getClassLoader());
        fromTo = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(name);
        dest.writeValue(surname);
        dest.writeValue(phone);
        dest.writeValue(email);
        dest.writeValue(gender);
        dest.writeValue(countryCode);
        dest.writeValue(provinceCode);
        dest.writeValue(postalCode);
        dest.writeValue(userTypeCode);
        dest.writeValue(travelMotivationCode);
        dest.writeValue(areaCodes);
        dest.writeValue(description);
        dest.writeValue(airline);
        dest.writeValue(flightNumber);
        dest.writeValue(fromTo);
    }

    public static final Parcelable.Creator<NewSuggestionsAndComplaints> CREATOR = new Parcelable.Creator<NewSuggestionsAndComplaints>() {
        @Override
        public NewSuggestionsAndComplaints createFromParcel(Parcel in) {
            return new NewSuggestionsAndComplaints(in);
        }

        @Override
        public NewSuggestionsAndComplaints[] newArray(int size) {
            return new NewSuggestionsAndComplaints[size];
        }
    };
}
