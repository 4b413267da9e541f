/*
 * Describes one flight as delivered by the REST service: airline, route, gate, times, forecast and
 * notification details, mapped by Gson from capitalised JSON keys. Two time values sit side by
 * side. expected is a Date, while time stays a raw string that getTimeDate parses with Joda on
 * demand. The class is a Parcelable with a hand-written layout. writeToParcel and the Parcel
 * constructor must walk the same field sequence, using presence bytes for nullable integers, -1
 * for a missing expected date and single bytes for booleans.
 */
package com.ixdario.blq.RESTClient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class FlightCommon implements Parcelable {
    @Expose
    @SerializedName("Airline")
    private String airline;

    @Expose
    @SerializedName("Airplane")
    private String airplane;

    @Expose
    @SerializedName("Code")
    private String code;

    @Expose
    @SerializedName("Expected")
    private Date expected;

    /**
     * The nullable Integer fields (forecast, flightStatus, pastFuture, tempHigh, tempLow and
     * notificationId) each take an extra presence byte in the parcel.
     */
    @Expose
    @SerializedName("Forecast")
    private Integer forecast;

    @Expose
    @SerializedName("ForecastIcon")
    private String forecastIcon;

    @Expose
    @SerializedName("Gate")
    private String gate;

    @Expose
    @SerializedName("IATA")
    private String iATA;

    @Expose
    @SerializedName("Notes")
    private String notes;

    @Expose
    @SerializedName("Number")
    private String number;

    /**
     * Serialized under FlightStatus but exposed through getStatus and setStatus.
     */
    @Expose
    @SerializedName("FlightStatus")
    private Integer flightStatus;

    @Expose
    @SerializedName("PastFuture")
    private Integer pastFuture;

    @Expose
    @SerializedName("Tail")
    private String tail;

    @Expose
    @SerializedName("TempHigh")
    private Integer tempHigh;

    @Expose
    @SerializedName("TempLow")
    private Integer tempLow;

    /**
     * Kept as the raw JSON string; getTimeDate converts it to a Date each time it is called.
     */
    @Expose
    @SerializedName("Time")
    private String time;

    @Expose
    @SerializedName("To")
    private String to;

    @Expose
    @SerializedName("ToCountry")
    private String toCountry;

    @Expose
    @SerializedName("From")
    private String from;

    @Expose
    @SerializedName("FromCountry")
    private String fromCountry;

    @Expose
    @SerializedName("UrlDetail")
    private String urlDetail;

    @Expose
    @SerializedName("UrlFlightRadar24")
    private String urlFlightRadar24;

    /**
     * Primitive booleans default to false when the JSON lacks the key, unlike the boxed fields,
     * which stay null.
     */
    @Expose
    @SerializedName("NotificationServiceAvailable")
    private boolean notificationServiceAvailable;

    @Expose
    @SerializedName("BaggageBelt")
    private String baggageBelt;

    @Expose
    @SerializedName("IsNotification")
    private boolean isNotification;

    @Expose
    @SerializedName("NotificationId")
    private Integer notificationId;

    @Expose
    @SerializedName("UrlChatbot")
    private String urlChatbot;

    public String getAirline() {
        return airline;
    }

    public void setAirline(String value) {
        this.airline = value;
    }

    public String getAirplane() {
        return airplane;
    }

    public void setAirplane(String value) {
        this.airplane = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public Date getExpected() {
        return expected;
    }

    /**
     * Takes text rather than a Date. It parses the text with a pattern that has no zone, in the
     * default locale and time zone. Text that does not match leaves expected null instead of
     * throwing. Gson fills the field directly, so this parsing applies only to callers of this
     * setter.
     */
    public void setExpected(String value) {
        // A formatter created per call is never shared between threads; SimpleDateFormat holds
        // mutable parse state.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        try {
            // parse reads from the start of the text and ignores anything after a full match, so
            // trailing text such as fractional seconds is not rejected.
            this.expected = format.parse(value);
        }
        catch (ParseException e) {
            this.expected = null;
        }
    }

    public Integer getForecast() {
        return forecast;
    }

    public void setForecast(Integer value) {
        this.forecast = value;
    }

    public String getForecastIcon() {
        return forecastIcon;
    }

    public void setForecastIcon(String value) {
        this.forecastIcon = value;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String value) {
        this.gate = value;
    }

    public String getIATA() {
        return iATA;
    }

    public void setIATA(String value) {
        this.iATA = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public Integer getStatus() {
        return flightStatus;
    }

    public void setStatus(Integer value) {
        this.flightStatus = value;
    }

    public Integer getPastFuture() {
        return pastFuture;
    }

    public void setPastFuture(Integer value) {
        this.pastFuture = value;
    }

    public String getTail() {
        return tail;
    }

    public void setTail(String value) {
        this.tail = value;
    }

    public Integer getTempHigh() {
        return tempHigh;
    }

    public void setTempHigh(Integer value) {
        this.tempHigh = value;
    }

    public Integer getTempLow() {
        return tempLow;
    }

    public void setTempLow(Integer value) {
        this.tempLow = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String value) {
        this.time = value;
    }

    /**
     * Parses the raw time string as an ISO-8601 date-time through Joda's DateTime constructor and
     * converts it to a java.util.Date for the same instant. A malformed string, or any other
     * exception during parsing, yields null.
     */
    public Date getTimeDate() {
        try {
            DateTime dt = new DateTime(time);

            return dt.toDate();
        }
        catch (Exception ex) {
            return null;
        }
    }

    public String getTo() {
        return to;
    }

    public void setTo(String value) {
        this.to = value;
    }

    public String getToCountry() {
        return toCountry;
    }

    public String getBaggageBelt() {
        return baggageBelt;
    }

    public void setBaggageBelt(String value) {
        this.baggageBelt = value;
    }

    public void setToCountry(String value) {
        this.toCountry = value;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String value) {
        this.from = value;
    }

    public String getFromCountry() {
        return fromCountry;
    }

    public void setFromCountry(String value) {
        this.fromCountry = value;
    }

    public String getUrlDetail() {
        return urlDetail;
    }

    public void setUrlDetail(String value) {
        this.urlDetail = value;
    }

    public String getUrlFlightRadar24() {
        return urlFlightRadar24;
    }

    public void setUrlFlightRadar24(String value) {
        this.urlFlightRadar24 = value;
    }

    public boolean getNotificationServiceAvailable() {
        return notificationServiceAvailable;
    }

    public void setNotificationServiceAvailable(boolean value) {
        this.notificationServiceAvailable = value;
    }

    public boolean getIsNotification() {
        return isNotification;
    }

    public void setIsNotification(boolean value) {
        this.isNotification = value;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Integer value) {
        this.notificationId = value;
    }

    public String getUrlChatbot() {
        return urlChatbot;
    }

    public void setUrlChatbot(String value) {
        this.urlChatbot = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString handles null strings itself, so the string fields need no presence byte.
        dest.writeString(airline);
        dest.writeString(airplane);
        dest.writeString(code);
        // expected travels as epoch milliseconds, with -1 standing for no date; the constructor
        // maps -1 back to null.
        dest.writeLong(expected != null ? expected.getTime() : -1);
        // Nullable integers use a presence byte: 0 means null and nothing follows, while 1 means
        // an int follows. For example, a null forecast writes one byte 0, and forecast 3 writes
        // byte 1 and then int 3.
        if (forecast == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(forecast);
        }
        dest.writeString(forecastIcon);
        dest.writeString(gate);
        dest.writeString(iATA);
        dest.writeString(notes);
        dest.writeString(number);
        if (flightStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(flightStatus);
        }
        dest.writeString(tail);
        if (tempHigh == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tempHigh);
        }
        if (tempLow == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tempLow);
        }
        dest.writeString(time);
        dest.writeString(to);
        dest.writeString(toCountry);
        dest.writeString(from);
        dest.writeString(fromCountry);
        dest.writeString(urlDetail);
        dest.writeString(urlFlightRadar24);
        // Booleans go out as one byte each: 1 for true, 0 for false.
        dest.writeByte((byte) (notificationServiceAvailable ? 1 : 0));
        // pastFuture is written here, after the notification flag, rather than in declaration
        // order. The constructor reads it at the same point, and both sides must keep that
        // position.
        if (pastFuture == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pastFuture);
        }
        dest.writeString(baggageBelt);
        dest.writeByte((byte) (isNotification ? 1 : 0));
        if (notificationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(notificationId);
        }
        // urlChatbot is the last entry; any new field must be added on both the write side and the
        // read side at the same place.
        dest.writeString(urlChatbot);
    }

    public static final Parcelable.Creator<FlightCommon> CREATOR = new Parcelable.Creator<FlightCommon>() {
        @Override
        public FlightCommon createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the fields in write
            // order.
            FlightCommon obj = new FlightCommon(source);
            return obj;
        }

        @Override
        public FlightCommon[] newArray(int size) {
            return new FlightCommon[size];
        }
    };

    /**
     * Rebuilds an instance by reading back, step by step, exactly what writeToParcel wrote.
     * Reading any field out of sequence shifts every later value and corrupts the object.
     */
    protected FlightCommon(Parcel source) {
        airline = source.readString();
        airplane = source.readString();
        code = source.readString();
        long tmpExpected = source.readLong();
        // -1 is the no-date marker written by writeToParcel; any other value is taken as epoch
        // milliseconds.
        expected = tmpExpected != -1 ? new Date(tmpExpected) : null;
        // A presence byte of 0 leaves the Integer null and skips the int read; otherwise the
        // following int is boxed.
        forecast = source.readByte() == 0 ? null : source.readInt();
        forecastIcon = source.readString();
        gate = source.readString();
        iATA = source.readString();
        notes = source.readString();
        number = source.readString();
        flightStatus = source.readByte() == 0 ? null : source.readInt();
        tail = source.readString();
        tempHigh = source.readByte() == 0 ? null : source.readInt();
        tempLow = source.readByte() == 0 ? null : source.readInt();
        time = source.readString();
        to = source.readString();
        toCountry = source.readString();
        from = source.readString();
        fromCountry = source.readString();
        urlDetail = source.readString();
        urlFlightRadar24 = source.readString();
        // Any nonzero byte reads as true.
        notificationServiceAvailable = source.readByte() != 0;
        // Read after notificationServiceAvailable, matching the write side's departure from
        // declaration order.
        pastFuture = source.readByte() == 0 ? null : source.readInt();
        baggageBelt = source.readString();
        isNotification = source.readByte() != 0;
        notificationId = source.readByte() == 0 ? null : source.readInt();
        urlChatbot = source.readString();
    }
}
