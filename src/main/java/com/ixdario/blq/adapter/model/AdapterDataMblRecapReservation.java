/*
 * Shows a MblRecapReservationValue as an action-less MBL_RECAP element whose key is the same text
 * as its type name.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.adapter.data.MblRecapReservationValue;

public class AdapterDataMblRecapReservation extends AdapterDataGenericElementWithValue<MblRecapReservationValue> {

    public AdapterDataMblRecapReservation(MblRecapReservationValue value) {
        super(AdapterDataElementType.MBL_RECAP, "MBL_RECAP", value);
    }

}
