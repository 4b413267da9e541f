/*
 * Holds one user profile parsed from JSON by Gson, where each field is mapped to a capitalised
 * JSON key by its SerializedName, and lets the profile travel between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two methods form one fixed binary layout and must change together. Nullable Integer
 * fields are framed by a presence byte, strings go through writeString, and the two object-typed
 * fields go through writeValue. Getters return stored values unchanged except getUserTypeId, which
 * substitutes a default.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field carries Expose, which only matters when Gson is built to exclude fields lacking that
 * annotation; in either configuration each field here is read and written under its SerializedName
 * key.
 */
public class UserInfo implements Parcelable {

    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("StatusId")
    private Integer statusId;

    @Expose
    @SerializedName("Billing")
    private Billing billing;

    @Expose
    @SerializedName("BirthDate")
    private String birthDate;

    @Expose
    @SerializedName("Company")
    private String company;

    @Expose
    @SerializedName("Email")
    private String email;

    /**
     * Primitive, so a missing JSON key leaves it false rather than null, and the Parcel stores it
     * as a single byte with no presence flag.
     */
    @Expose
    @SerializedName("EmailValidated")
    private boolean emailValidated;

    @Expose
    @SerializedName("Gender")
    private Integer gender;

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a string,
     * number, map or list, and the Parcel code has to use the generic writeValue and readValue for
     * it.
     */
    @Expose
    @SerializedName("IncomingOutgoingMode")
    private Object incomingOutgoingMode;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("NationalityCountryIso3")
    private String nationalityCountryIso3;

    @Expose
    @SerializedName("NumFlightReservations")
    private Integer numFlightReservations;

    @Expose
    @SerializedName("NumMblReservations")
    private Integer numMblReservations;

    @Expose
    @SerializedName("NumParkReservations")
    private Integer numParkReservations;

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
    @SerializedName("Surname")
    private String surname;

    @Expose
    @SerializedName("UserTypeId")
    private Integer userTypeId;

    @Expose
    @SerializedName("Phone")
    private String phone;

    @Expose
    @SerializedName("StateCode")
    private String stateCode;

    @Expose
    @SerializedName("TelepassNumber")
    private String telepassNumber;

    @Expose
    @SerializedName("Mobile")
    private String mobile;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Billing getBilling() {
        return billing;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getEmailValidated() {
        return emailValidated;
    }

    public void setEmailValidated(boolean emailValidated) {
        this.emailValidated = emailValidated;
    }

    /**
     * Returns the same stored gender as getGender, with no conversion applied.
     */
    public Integer getDisplayGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Object getIncomingOutgoingMode() {
        return incomingOutgoingMode;
    }

    public void setIncomingOutgoingMode(Object incomingOutgoingMode) {
        this.incomingOutgoingMode = incomingOutgoingMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationalityCountryIso3() {
        return nationalityCountryIso3;
    }

    public void setNationalityCountryIso3(String nationalityCountryIso3) {
        this.nationalityCountryIso3 = nationalityCountryIso3;
    }

    public Integer getNumFlightReservations() {
        return numFlightReservations;
    }

    public void setNumFlightReservations(Integer numFlightReservations) {
        this.numFlightReservations = numFlightReservations;
    }

    public Integer getNumMblReservations() {
        return numMblReservations;
    }

    public void setNumMblReservations(Integer numMblReservations) {
        this.numMblReservations = numMblReservations;
    }

    public Integer getNumParkReservations() {
        return numParkReservations;
    }

    public void setNumParkReservations(Integer numParkReservations) {
        this.numParkReservations = numParkReservations;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassportCountryIso3() {
        return passportCountryIso3;
    }

    public void setPassportCountryIso3(String passportCountryIso3) {
        this.passportCountryIso3 = passportCountryIso3;
    }

    public String getPassportExpireDate() {
        return passportExpireDate;
    }

    public void setPassportExpireDate(String passportExpireDate) {
        this.passportExpireDate = passportExpireDate;
    }

    public Integer getGender() {
        return gender;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    /* Se il campo è null, restituiamo 1 */
    public Integer getUserTypeId() {
        // The fallback is applied on read only; the field itself keeps its null, which is what
        // writeToParcel and the Parcel constructor see.
        return userTypeId != null ? userTypeId : 1;
    }

    public void setUserTypeId(Integer userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * No-argument constructor that Gson can use to create an instance before filling its fields.
     */
    public UserInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, consuming values in the same
     * sequence; reading one field out of order would shift every later value. In this code only
     * CREATOR calls it.
     */
    protected UserInfo(Parcel in) {
        message = in.readString();
        // A zero presence byte means the writer had null and wrote no int after it; any other byte
        // means an int follows. Example: statusId 7 was written as byte 1 then int 7 and reads
        // back as 7.
        if (in.readByte() == 0) {
            statusId = null;
        } else {
            statusId = in.readInt();
        }
        // The class loader is passed so that the Billing object stored by writeValue can be
        // recreated from its type tag.
        billing = (Billing) in.readValue(Billing.class.getClassLoader());
        birthDate = in.readString();
        company = in.readString();
        email = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written for this field.
        emailValidated = in.readByte() != 0x00;
        if (in.readByte() == 0) {
            gender = null;
        } else {
            gender = in.readInt();
        }
        // Read back generically, so whatever type writeValue recorded for this field is rebuilt.
        incomingOutgoingMode = in.readValue(Object.class.getClassLoader());
        name = in.readString();
        nationalityCountryIso3 = in.readString();
        if (in.readByte() == 0) {
            numFlightReservations = null;
        } else {
            numFlightReservations = in.readInt();
        }
        if (in.readByte() == 0) {
            numMblReservations = null;
        } else {
            numMblReservations = in.readInt();
        }
        if (in.readByte() == 0) {
            numParkReservations = null;
        } else {
            numParkReservations = in.readInt();
        }
        passport = in.readString();
        passportCountryIso3 = in.readString();
        passportExpireDate = in.readString();
        surname = in.readString();
        if (in.readByte() == 0) {
            userTypeId = null;
        } else {
            userTypeId = in.readInt();
        }
        phone = in.readString();
        stateCode = in.readString();
        // telepassNumber sits between stateCode and mobile in both Parcel methods, even though its
        // accessors come last in the class; the Parcel layout follows this order, not the order of
        // the accessors.
        telepassNumber = in.readString();
        mobile = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns no flags, meaning the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads; a field added here must be read
        // at the same position there.
        dest.writeString(message);
        // writeInt cannot carry null, so each nullable Integer is written as a presence byte: 0
        // alone for null, or 1 followed by the int.
        if (statusId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(statusId);
        }
        // writeValue stores a type tag ahead of the value, which lets readValue rebuild billing,
        // including a null billing.
        dest.writeValue(billing);
        dest.writeString(birthDate);
        dest.writeString(company);
        dest.writeString(email);
        // A primitive boolean has no null case, so one byte carries it without a presence flag.
        dest.writeByte((byte) (emailValidated ? 0x01 : 0x00));
        if (gender == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(gender);
        }
        dest.writeValue(incomingOutgoingMode);
        dest.writeString(name);
        dest.writeString(nationalityCountryIso3);
        if (numFlightReservations == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(numFlightReservations);
        }
        if (numMblReservations == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(numMblReservations);
        }
        if (numParkReservations == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(numParkReservations);
        }
        dest.writeString(passport);
        dest.writeString(passportCountryIso3);
        dest.writeString(passportExpireDate);
        dest.writeString(surname);
        // userTypeId is written from the raw field, not through getUserTypeId, so a null field
        // stays null after a round trip instead of becoming 1.
        if (userTypeId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(userTypeId);
        }
        dest.writeString(phone);
        dest.writeString(stateCode);
        dest.writeString(telepassNumber);
        dest.writeString(mobile);
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling a UserInfo, so
     * no code here refers to it; createFromParcel delegates to the Parcel constructor and newArray
     * supplies typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getTelepassNumber() {
        return telepassNumber;
    }

    public void setTelepassNumber(String telepassNumber) {
        this.telepassNumber = telepassNumber;
    }
}
