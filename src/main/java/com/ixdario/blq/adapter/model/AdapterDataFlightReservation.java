/*
 * Shows a BookingReservation as a FLIGHT_RESERVATION element with no action.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.RESTClient.model.BookingReservation;

public class AdapterDataFlightReservation extends AdapterDataGenericElementWithValue<BookingReservation> {

    public AdapterDataFlightReservation(BookingReservation value) {
        // The key is read from the reservation's own booking id, so a null value throws here.
        super(AdapterDataElementType.FLIGHT_RESERVATION, null, value.getBookingId(), value);
    }

}
