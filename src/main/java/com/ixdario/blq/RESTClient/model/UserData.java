/*
 * Collects the profile fields the app sends to the backend: the setters fill them from the form,
 * and Gson writes each one under the key named in its annotation. Only the email can be read back,
 * since every other field has a setter and no getter. UserTypeId and Gender are Integer, so an
 * unset value stays null instead of 0. The dates are kept as strings in whatever format the caller
 * builds.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile data sent by UpdateUser and inside AddUser.
 */
public class UserData {
    /**
     * In the tests, a private sign-up reads back as UserTypeId 1 and a company sign-up as 2.
     */
    @Expose
    @SerializedName("UserTypeId")
    private Integer userTypeId;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Company")
    private String company;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Surname")
    private String surname;

    @Expose
    @SerializedName("Gender")
    private Integer gender;

    /**
     * BirthDate and PassportExpireDate are plain strings, so no date parsing or formatting happens
     * in this class.
     */
    @Expose
    @SerializedName("BirthDate")
    private String birthDate;

    @Expose
    @SerializedName("Phone")
    private String phone;

    @Expose
    @SerializedName("Mobile")
    private String mobile;

    @Expose
    @SerializedName("StateCode")
    private String stateCode;

    @Expose
    @SerializedName("TelepassNumber")
    private String telepassNumber;

    @Expose
    @SerializedName("Passport")
    private String passport;

    @Expose
    @SerializedName("PassportCountryIso3")
    private String passportCountryIso3;

    @Expose
    @SerializedName("PassportExpireDate")
    private String passportExpireDate;

    @Expose
    @SerializedName("NationalityCountryIso3")
    private String nationalityCountryIso3;

    public void setUserTypeId(Integer value) {
        this.userTypeId = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public void setCompany(String value) {
        this.company = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setSurname(String value) {
        this.surname = value;
    }

    public void setGender(Integer value) {
        this.gender = value;
    }

    public void setBirthDate(String value) {
        this.birthDate = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public void setStateCode(String value) {
        this.stateCode = value;
    }

    public void setTelepassNumber(String value) {
        this.telepassNumber = value;
    }

    public void setPassport(String value) {
        this.passport = value;
    }

    public void setPassportCountryIso3(String value) {
        this.passportCountryIso3 = value;
    }

    public void setPassportExpireDate(String value) {
        this.passportExpireDate = value;
    }

    public void setNationalityCountryIso3(String value) {
        this.nationalityCountryIso3 = value;
    }

    /**
     * The gender spinner's value is already the gender code, null when nothing is chosen.
     */
    public void setSpinnerGender(Integer value) {
        // Writes the same field as setGender, so whichever of the two runs last decides the Gender
        // that is sent.
        this.gender = value;
    }
}
