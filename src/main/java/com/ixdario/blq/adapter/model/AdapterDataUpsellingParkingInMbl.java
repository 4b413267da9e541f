/*
 * An element carrying no value, only the UPSELLING_PARKING_IN_MBL type and its action.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataUpsellingParkingInMbl extends AdapterDataGenericElement {

    public AdapterDataUpsellingParkingInMbl(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        super(AdapterDataElementType.UPSELLING_PARKING_IN_MBL, action);
    }
}
