/*
 * Immutable holder that gathers a reservation, its code, a payable flag, a current price and a
 * bundle flag, so one adapter row can be bound from a single object. Every value is set once in a
 * constructor and only read back through getters, with no checks on null or content.
 */
package com.ixdario.blq.adapter.data;

import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;

public class MblRecapReservationValue {

    private final Reservation reservation;
    private final String reservationCode;
    private final Boolean payable;
    private final ReservationPrice currentPrice;
    private final Boolean bundle;

    /**
     * Delegates to the five-argument constructor with bundle set to false, so callers that omit it
     * get false from getBundle instead of null.
     */
    public MblRecapReservationValue(Reservation reservation, String reservationCode, Boolean payable, ReservationPrice currentPrice) {
        this(reservation, reservationCode, payable, currentPrice, false);
    }

    public MblRecapReservationValue(Reservation reservation, String reservationCode, Boolean payable, ReservationPrice currentPrice, Boolean bundle) {
        this.reservation = reservation;
        this.reservationCode = reservationCode;
        this.payable = payable;
        this.currentPrice = currentPrice;
        this.bundle = bundle;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public Boolean getPayable() {
        return payable;
    }

    public ReservationPrice getCurrentPrice() {
        return currentPrice;
    }

    public Boolean getBundle() {
        return bundle;
    }
}
