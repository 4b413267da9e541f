/*
 * Collects the form data for a meeting-area reservation request, mapped to JSON keys by Gson and
 * also Parcelable so it can be passed between Android components. Most members are plain getters
 * and setters; setPreference turns an empty string into null. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, with booleans as single bytes and the nullable
 * participant count behind a presence byte. CREATOR is how Android rebuilds instances from a
 * Parcel.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewMblMeetingAreaReservation implements Parcelable{
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Primitive booleans default to false, so an option key absent from the JSON reads as not
     * requested rather than as null.
     */
    @SerializedName("VideoProjector")
    @Expose
    private boolean videoProjector;
    @SerializedName("Catering")
    @Expose
    private boolean catering;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("InternetConnection")
    @Expose
    private boolean internetConnection;
    @SerializedName("Surname")
    @Expose
    private String surname;
    @SerializedName("VhsSystem")
    @Expose
    private boolean vhsSystem;
    @SerializedName("Company")
    @Expose
    private String company;
    /**
     * The only boxed number, so it may be null; the parcel code below writes an extra flag byte to
     * carry that null across.
     */
    @SerializedName("NumberOfPartecipants")
    @Expose
    private Integer numberOfPartecipants;
    @SerializedName("Notes")
    @Expose
    private String notes;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("ReservationDate")
    @Expose
    private String reservationDate;
    @SerializedName("StartTime")
    @Expose
    private String startTime;
    @SerializedName("EndTime")
    @Expose
    private String endTime;
    @SerializedName("RequestType")
    @Expose
    private String requestType;
    @SerializedName("Preference")
    @Expose
    private String preference;
    @SerializedName("OtherService")
    @Expose
    private boolean otherService;
    @SerializedName("Parking")
    @Expose
    private boolean parking;


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getVideoProjector() {
        return videoProjector;
    }

    public void setVideoProjector(boolean videoProjector) {
        this.videoProjector = videoProjector;
    }

    public boolean getCatering() {
        return catering;
    }

    public void setCatering(boolean catering) {
        this.catering = catering;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getInternetConnection() {
        return internetConnection;
    }

    public void setInternetConnection(boolean internetConnection) {
        this.internetConnection = internetConnection;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public boolean getVhsSystem() {
        return vhsSystem;
    }

    public void setVhsSystem(boolean vhsSystem) {
        this.vhsSystem = vhsSystem;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Integer getNumberOfPartecipants() {
        return numberOfPartecipants;
    }

    public void setNumberOfPartecipants(Integer numberOfPartecipants) {
        this.numberOfPartecipants = numberOfPartecipants;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getPreference() {
        return preference;
    }

    /**
     * An empty choice is stored as null so that, under Gson's default of skipping null fields, it
     * is left out of the JSON instead of being sent as an empty string. The argument itself must
     * not be null, since isEmpty is called on it.
     */
    public void setPreference(String preference) {
        if(preference.isEmpty())
            this.preference = null;
        else
            this.preference = preference;
    }

    public boolean getParking() {
        return parking;
    }

    public void setParking(boolean parking) {
        this.parking = parking;
    }

    public boolean getOtherService() {
        return otherService;
    }

    public void setOtherService(boolean otherService) {
        this.otherService = otherService;
    }

    /**
     * No-argument constructor for building a request field by field through the setters; Gson can
     * also use it when deserializing.
     */
    public NewMblMeetingAreaReservation() {
    }

    /**
     * Reads values in the same order and with the same encodings as writeToParcel. Adding,
     * removing or reordering a field on one side without the other shifts every later read and
     * yields wrong values.
     */
    protected NewMblMeetingAreaReservation(Parcel in) {
        email = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte is
        // read back as true.
        videoProjector = in.readByte() != 0;
        catering = in.readByte() != 0;
        name = in.readString();
        internetConnection = in.readByte() != 0;
        surname = in.readString();
        vhsSystem = in.readByte() != 0;
        company = in.readString();
        // A 0 flag byte means the count was null and no int follows; otherwise the int is read,
        // e.g. bytes 1 then 12 restore 12.
        numberOfPartecipants = in.readByte() == 0 ? null : in.readInt();
        notes = in.readString();
        phone = in.readString();
        reservationDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        requestType = in.readString();
        preference = in.readString();
        otherService = in.readByte() != 0;
        parking = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeByte((byte) (videoProjector ? 1 : 0));
        dest.writeByte((byte) (catering ? 1 : 0));
        dest.writeString(name);
        dest.writeByte((byte) (internetConnection ? 1 : 0));
        dest.writeString(surname);
        dest.writeByte((byte) (vhsSystem ? 1 : 0));
        dest.writeString(company);
        // The presence byte lets a null Integer survive the round trip, since writeInt cannot take
        // null; 0 means absent and 1 means an int follows.
        if (numberOfPartecipants == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numberOfPartecipants);
        }
        dest.writeString(notes);
        dest.writeString(phone);
        dest.writeString(reservationDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(requestType);
        dest.writeString(preference);
        dest.writeByte((byte) (otherService ? 1 : 0));
        dest.writeByte((byte) (parking ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<NewMblMeetingAreaReservation> CREATOR = new Creator<NewMblMeetingAreaReservation>() {
        @Override
        public NewMblMeetingAreaReservation createFromParcel(Parcel in) {
            return new NewMblMeetingAreaReservation(in);
        }

        @Override
        public NewMblMeetingAreaReservation[] newArray(int size) {
            return new NewMblMeetingAreaReservation[size];
        }
    };

}
