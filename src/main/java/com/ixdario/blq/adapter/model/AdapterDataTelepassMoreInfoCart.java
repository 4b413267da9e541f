package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Data for Telepass more info in the cart
 */

public class AdapterDataTelepassMoreInfoCart extends AdapterDataTelepassMoreInfo {

    public AdapterDataTelepassMoreInfoCart(String text, InvokeTwoData<Void, AdapterDataActionHandler,AdapterDataGenericElement> action) {
        // Same text and action as the base class; only the type and key differ.
        super(AdapterDataElementType.TELEPASS_MORE_INFO_CART,text,action);
    }

}
