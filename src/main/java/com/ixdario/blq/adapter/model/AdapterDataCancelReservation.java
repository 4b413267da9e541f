/*
 * CANCEL_RESERVATION element that carries only a click action, with no key, value or long-press
 * action.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataCancelReservation extends AdapterDataGenericElement {
    public AdapterDataCancelReservation(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        super(AdapterDataElementType.CANCEL_RESERVATION, action);
    }
}
