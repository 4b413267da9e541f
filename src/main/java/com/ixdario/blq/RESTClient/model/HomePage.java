/*
 * Models the home-page payload: banners, arrival and departure flight lists, waiting-time figures
 * and a flight-service message, all mapped from JSON keys by Gson. Every accessor is a plain
 * pass-through except setFlightsLastUpdate, which takes text and parses it into a Date. Gson
 * writes fields directly rather than through setters, so that parsing applies only when code calls
 * the setter itself.
 */
package com.ixdario.blq.RESTClient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomePage {

    /**
     * The explicit null initialisers match the default. A list key missing from the JSON leaves
     * the list null, so callers must null-check before iterating.
     */
    @SerializedName("Banners")
    @Expose
    private List<Banner> banners = null;
    @SerializedName("FlightsLastUpdate")
    @Expose
    private Date flightsLastUpdate;
    /**
     * Kept as raw text, unlike flightsLastUpdate, so no date parsing or validation happens for it.
     */
    @SerializedName("WaitingLastUpdate")
    @Expose
    private String waitingLastUpdate;
    @SerializedName("WaitingMinutes")
    @Expose
    private Integer waitingMinutes;
    @SerializedName("WaitingStatus")
    @Expose
    private Integer waitingStatus;
    @SerializedName("FlightServiceNotAvailableMessage")
    @Expose
    private String flightServiceNotAvailableMessage;
    @SerializedName("FlightArrivals")
    @Expose
    private List<FlightCommon> flightArrivals = null;
    @SerializedName("FlightDepartures")
    @Expose
    private List<FlightCommon> flightDepartures = null;

    /**
     * 
     * @return
     *     The banners
     */
    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * 
     * @param banners
     *     The Banners
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * 
     * @return
     *     The flightArrivals
     */
    public List<FlightCommon> getFlightArrivals() {
        return flightArrivals;
    }

    /**
     * 
     * @param flightArrivals
     *     The FlightArrivals
     */
    public void setFlightArrivals(List<FlightCommon> flightArrivals) {
        this.flightArrivals = flightArrivals;
    }

    /**
     * 
     * @return
     *     The flightDepartures
     */
    public List<FlightCommon> getFlightDepartures() {
        return flightDepartures;
    }

    /**
     * 
     * @param flightDepartures
     *     The FlightDepartures
     */
    public void setFlightDepartures(List<FlightCommon> flightDepartures) {
        this.flightDepartures = flightDepartures;
    }

    /**
     * 
     * @return
     *     The flightsLastUpdate
     */
    public Date getFlightsLastUpdate() {
        return flightsLastUpdate;
    }

    /**
     * 
     * @param flightsLastUpdate
     *     The FlightsLastUpdate
     */
    public void setFlightsLastUpdate(String flightsLastUpdate) {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
        // not safe to share between threads. The pattern has no zone, so the text is read in the
        // device's default time zone, e.g. 2019-06-01T14:30:00 becomes 14:30 local time that day.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());


        // DateFormat.parse(String) only needs a match from the start, so trailing text such as
        // fractional seconds or a zone suffix is ignored. Text that fails early, such as 14:30,
        // raises ParseException, and the field is cleared to null instead of keeping the old
        // value.
        try {
            this.flightsLastUpdate = df.parse(flightsLastUpdate);
        } catch (ParseException e) {
            this.flightsLastUpdate = null;
        }
    }

    /**
     * 
     * @return
     *     The waitingLastUpdate
     */
    public String getWaitingLastUpdate() {
        return waitingLastUpdate;
    }

    /**
     * 
     * @param waitingLastUpdate
     *     The WaitingLastUpdate
     */
    public void setWaitingLastUpdate(String waitingLastUpdate) {
        this.waitingLastUpdate = waitingLastUpdate;
    }

    /**
     * 
     * @return
     *     The waitingMinutes
     */
    public Integer getWaitingMinutes() {
        return waitingMinutes;
    }

    /**
     * 
     * @param waitingMinutes
     *     The WaitingMinutes
     */
    public void setWaitingMinutes(Integer waitingMinutes) {
        this.waitingMinutes = waitingMinutes;
    }

    /**
     * 
     * @return
     *     The waitingStatus
     */
    public Integer getWaitingStatus() {
        return waitingStatus;
    }

    /**
     * 
     * @param waitingStatus
     *     The WaitingStatus
     */
    public void setWaitingStatus(Integer waitingStatus) {
        this.waitingStatus = waitingStatus;
    }

    public String getFlightServiceNotAvailableMessage() {
        return flightServiceNotAvailableMessage;
    }

    public void setFlightServiceNotAvailableMessage(String flightServiceNotAvailableMessage) {
        this.flightServiceNotAvailableMessage = flightServiceNotAvailableMessage;
    }
}
