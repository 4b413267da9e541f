/*
 * Wraps FlightBottomData as a FLIGHT_BOTTOM_RESERVATION element with a click action; the booking
 * uuid passed in becomes the element key.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataFlightBottomReservation extends AdapterDataGenericElementWithValue<FlightBottomData> {

    public AdapterDataFlightBottomReservation(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String bookingUuid, FlightBottomData item) {
        super(AdapterDataElementType.FLIGHT_BOTTOM_RESERVATION, action, bookingUuid, item);
    }

}
