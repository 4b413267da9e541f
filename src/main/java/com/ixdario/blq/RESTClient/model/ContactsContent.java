/*
 * Holds the texts, titles and links of a contacts page, filled by Gson from thirteen JSON keys
 * such as AddressTitle or FacebookUrl. Every field is a String with a plain getter and setter, so
 * any of them may be null when its key is missing. The object can be handed across Android
 * components as a Parcelable. writeToParcel stores the thirteen values in a fixed order, and
 * CREATOR reads them back in that same order into a new instance.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactsContent implements Parcelable {
    /**
     * Title and text pairs for the address, parking and telephone sections follow, each mapped to
     * its own JSON key.
     */
    @Expose
    @SerializedName("AddressText")
    private String addressText;

    @Expose
    @SerializedName("AddressTitle")
    private String addressTitle;

    /**
     * The link fields hold URLs as plain strings; nothing here checks their format.
     */
    @Expose
    @SerializedName("AllContactsUrl")
    private String allContactsUrl;

    @Expose
    @SerializedName("FacebookUrl")
    private String facebookUrl;

    @Expose
    @SerializedName("NewsletterUrl")
    private String newsletterUrl;

    @Expose
    @SerializedName("ParkingText")
    private String parkingText;

    @Expose
    @SerializedName("ParkingTitle")
    private String parkingTitle;

    @Expose
    @SerializedName("TelephoneText")
    private String telephoneText;

    @Expose
    @SerializedName("TelephoneTitle")
    private String telephoneTitle;

    /**
     * Text1, Text2 and Title are free-standing texts, each mapped one-to-one to the key of the
     * same name.
     */
    @Expose
    @SerializedName("Text1")
    private String text1;

    @Expose
    @SerializedName("Text2")
    private String text2;

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("TwitterUrl")
    private String twitterUrl;

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String value) {
        this.addressText = value;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String value) {
        this.addressTitle = value;
    }

    public String getAllContactsUrl() {
        return allContactsUrl;
    }

    public void setAllContactsUrl(String value) {
        this.allContactsUrl = value;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String value) {
        this.facebookUrl = value;
    }

    public String getNewsletterUrl() {
        return newsletterUrl;
    }

    public void setNewsletterUrl(String value) {
        this.newsletterUrl = value;
    }

    public String getParkingText() {
        return parkingText;
    }

    public void setParkingText(String value) {
        this.parkingText = value;
    }

    public String getParkingTitle() {
        return parkingTitle;
    }

    public void setParkingTitle(String value) {
        this.parkingTitle = value;
    }

    public String getTelephoneText() {
        return telephoneText;
    }

    public void setTelephoneText(String value) {
        this.telephoneText = value;
    }

    public String getTelephoneTitle() {
        return telephoneTitle;
    }

    public void setTelephoneTitle(String value) {
        this.telephoneTitle = value;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String value) {
        this.text1 = value;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String value) {
        this.text2 = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String value) {
        this.twitterUrl = value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so describeContents reports 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters, because the reader in CREATOR pulls values back by position. Adding a
        // field means inserting its write and its read at the same position. writeValue stores a
        // type tag before each string, which keeps null distinct from an empty string.
        dest.writeValue(addressText);
        dest.writeValue(addressTitle);
        dest.writeValue(allContactsUrl);
        dest.writeValue(facebookUrl);
        dest.writeValue(newsletterUrl);
        dest.writeValue(parkingText);
        dest.writeValue(parkingTitle);
        dest.writeValue(telephoneText);
        dest.writeValue(telephoneTitle);
        dest.writeValue(text1);
        dest.writeValue(text2);
        dest.writeValue(title);
        dest.writeValue(twitterUrl);
    }

    public static final Parcelable.Creator<ContactsContent> CREATOR = new Parcelable.Creator<ContactsContent>() {
        @Override
        public ContactsContent createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and sets the private fields directly,
            // which the anonymous creator can do because it sits inside the class.
            ContactsContent obj = new ContactsContent();

            // Same order as writeToParcel; readValue returns null for any field that was written
            // as null.
            obj.addressText = (String) source.readValue(String.class.getClassLoader());
            obj.addressTitle = (String) source.readValue(String.class.getClassLoader());
            obj.allContactsUrl = (String) source.readValue(String.class.getClassLoader());
            obj.facebookUrl = (String) source.readValue(String.class.getClassLoader());
            obj.newsletterUrl = (String) source.readValue(String.class.getClassLoader());
            obj.parkingText = (String) source.readValue(String.class.getClassLoader());
            obj.parkingTitle = (String) source.readValue(String.class.getClassLoader());
            obj.telephoneText = (String) source.readValue(String.class.getClassLoader());
            obj.telephoneTitle = (String) source.readValue(String.class.getClassLoader());
            obj.text1 = (String) source.readValue(String.class.getClassLoader());
            obj.text2 = (String) source.readValue(String.class.getClassLoader());
            obj.title = (String) source.readValue(String.class.getClassLoader());
            // twitterUrl is the last value read; the parcel holds nothing more for this object.
            obj.twitterUrl = (String) source.readValue(String.class.getClassLoader());

            return obj;
        }

        @Override
        public ContactsContent[] newArray(int size) {
            // Gives the Parcelable framework a typed array of the requested length, with every
            // slot null.
            return new ContactsContent[size];
        }
    };
}
