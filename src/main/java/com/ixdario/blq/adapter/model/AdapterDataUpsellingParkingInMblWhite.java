/*
 * A value-less element with only the UPSELLING_PARKING_IN_MBL_WHITE type and the given action.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataUpsellingParkingInMblWhite extends AdapterDataGenericElement {

    public AdapterDataUpsellingParkingInMblWhite(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        super(AdapterDataElementType.UPSELLING_PARKING_IN_MBL_WHITE, action);
    }
}
