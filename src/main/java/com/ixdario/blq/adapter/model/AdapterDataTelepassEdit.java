/*
 * Wraps a TelepassEditValue as a TELEPASS_EDIT element and passes the caller's title and action to
 * the parent unchanged.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.adapter.data.TelepassEditValue;
import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTelepassEdit extends AdapterDataGenericElementWithValue<TelepassEditValue> {

    public AdapterDataTelepassEdit(String title, InvokeTwoData<Void, AdapterDataActionHandler,AdapterDataGenericElement> action, TelepassEditValue value) {
        super(AdapterDataElementType.TELEPASS_EDIT, action,title,value);
    }

}
