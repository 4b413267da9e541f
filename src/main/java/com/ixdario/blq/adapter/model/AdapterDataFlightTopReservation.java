/*
 * Wraps a BookingReservation as a FLIGHT_TOP_RESERVATION element with a click action; unlike the
 * action-less flight row, its key is the booking uuid passed in separately.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.RESTClient.model.BookingReservation;
import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataFlightTopReservation extends AdapterDataGenericElementWithValue<BookingReservation> {

    public AdapterDataFlightTopReservation(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String bookingUuid, BookingReservation value) {
        super(AdapterDataElementType.FLIGHT_TOP_RESERVATION, action, bookingUuid, value);
    }

}
