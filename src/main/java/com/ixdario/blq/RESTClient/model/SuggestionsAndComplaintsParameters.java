/*
 * Carries the lookup data of the suggestions and complaints form: five lists of ArrayOfParameter,
 * the flight details and a privacy text. Gson fills them from the keys named in the annotations,
 * and only getters expose them. As a Parcelable the whole object passes between Android components
 * in one piece. The Parcel constructor and writeToParcel form a pair whose seven values must stay
 * in the same order and number, or each read would pick up the value of a neighbouring field.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lookup lists and texts of the suggestions and complaints form.
 */
public class SuggestionsAndComplaintsParameters implements Parcelable {
    @Expose
    @SerializedName("CountryParameters")
    private List<ArrayOfParameter> countryParameters;

    @Expose
    @SerializedName("ProvinceParameters")
    private List<ArrayOfParameter> provinceParameters;

    @Expose
    @SerializedName("AreaParameters")
    private List<ArrayOfParameter> areaParameters;

    @Expose
    @SerializedName("TravelMotivationParameters")
    private List<ArrayOfParameter> travelMotivationParameters;

    @Expose
    @SerializedName("UserTypeParameters")
    private List<ArrayOfParameter> userTypeParameters;

    @Expose
    @SerializedName("FlightDetails")
    private List<FlightDetail> flightDetails;

    @Expose
    @SerializedName("PrivacySpecialCategoriesDescription")
    private String privacySpecialCategoriesDescription;

    public SuggestionsAndComplaintsParameters() {
    }

    public List<ArrayOfParameter> getCountryParameters() {
        return countryParameters;
    }

    public List<ArrayOfParameter> getProvinceParameters() {
        return provinceParameters;
    }

    public List<ArrayOfParameter> getAreaParameters() {
        return areaParameters;
    }

    public List<ArrayOfParameter> getTravelMotivationParameters() {
        return travelMotivationParameters;
    }

    public List<ArrayOfParameter> getUserTypeParameters() {
        return userTypeParameters;
    }

    public List<FlightDetail> getFlightDetails() {
        return flightDetails;
    }

    public String getPrivacySpecialCategoriesDescription() {
        return privacySpecialCategoriesDescription;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected SuggestionsAndComplaintsParameters(Parcel in) {
        // The first five reads all pass the ArrayOfParameter class loader, since each of these
        // lists holds the same element type. A read needs the loader of the type of its list's
        // elements.
        countryParameters = (List<ArrayOfParameter>) in.readValue(ArrayOfParameter.class.getClassLoader());
        provinceParameters = (List<ArrayOfParameter>) in.readValue(ArrayOfParameter.class.getClassLoader());
        areaParameters = (List<ArrayOfParameter>) in.readValue(ArrayOfParameter.class.getClassLoader());
        travelMotivationParameters = (List<ArrayOfParameter>) in.readValue(ArrayOfParameter.class.getClassLoader());
        userTypeParameters = (List<ArrayOfParameter>) in.readValue(ArrayOfParameter.class.getClassLoader());
        flightDetails = (List<FlightDetail>) in.readValue(FlightDetail.class.getClassLoader());
        // A plain String needs no special loader. readValue still reads the type tag written
        // before the value, so a null text comes back null.
        privacySpecialCategoriesDescription = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(countryParameters);
        dest.writeValue(provinceParameters);
        dest.writeValue(areaParameters);
        dest.writeValue(travelMotivationParameters);
        dest.writeValue(userTypeParameters);
        dest.writeValue(flightDetails);
        // A new field must be written here and read in the Parcel constructor at the same
        // position, since the values carry no names, only their order.
        dest.writeValue(privacySpecialCategoriesDescription);
    }

    public static final Parcelable.Creator<SuggestionsAndComplaintsParameters> CREATOR = new Parcelable.Creator<SuggestionsAndComplaintsParameters>() {
        @Override
        public SuggestionsAndComplaintsParameters createFromParcel(Parcel in) {
            return new SuggestionsAndComplaintsParameters(in);
        }

        @Override
        public SuggestionsAndComplaintsParameters[] newArray(int size) {
            return new SuggestionsAndComplaintsParameters[size];
        }
    };
}
