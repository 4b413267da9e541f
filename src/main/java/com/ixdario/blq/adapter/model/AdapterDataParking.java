/*
 * Wraps a ParkingValue as a PARKING element, without action, titled by its class name.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.adapter.data.ParkingValue;

public class AdapterDataParking extends AdapterDataGenericElementWithValue<ParkingValue> {
    public AdapterDataParking(ParkingValue value) {
        super(AdapterDataElementType.PARKING, "AdapterDataParking", value);
    }
}
