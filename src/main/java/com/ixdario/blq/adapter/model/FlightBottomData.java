/*
 * Pairs a BookingReservation with one BookingSegment so both can travel as a single object. Either
 * half can be replaced through its setter, and nothing checks that the segment belongs to the
 * reservation.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.RESTClient.model.BookingReservation;
import com.ixdario.blq.RESTClient.model.BookingSegment;

public class FlightBottomData {
    private BookingReservation reservation;
    private BookingSegment segment;

    public FlightBottomData(BookingReservation reservation, BookingSegment segment) {
        this.reservation = reservation;
        this.segment = segment;
    }

    public BookingReservation getReservation() {
        return reservation;
    }

    public void setReservation(BookingReservation reservation) {
        this.reservation = reservation;
    }

    public BookingSegment getSegment() {
        return segment;
    }

    public void setSegment(BookingSegment segment) {
        this.segment = segment;
    }
}
