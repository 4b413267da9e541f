/*
 * Carries a text string as a Telepass more-info element whose title is always the name of its
 * element type.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Data for Telepass more info
 */

public class AdapterDataTelepassMoreInfo extends AdapterDataGenericElementWithValue<String> {

    public AdapterDataTelepassMoreInfo(String text, InvokeTwoData<Void, AdapterDataActionHandler,AdapterDataGenericElement> action) {
        this(AdapterDataElementType.TELEPASS_MORE_INFO,text,action);
    }

    /**
     * Package-private so the cart subclass can pass TELEPASS_MORE_INFO_CART, which then also
     * becomes the title through name().
     */
    AdapterDataTelepassMoreInfo(AdapterDataElementType type, String text, InvokeTwoData<Void, AdapterDataActionHandler,AdapterDataGenericElement> action) {
        super(type,action,type.name(),text);
    }
}
