/*
 * Base for button elements: each subclass picks the element type, and the title becomes a string
 * value under the fixed key "text".
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public abstract class AdapterDataAbstractButton extends AdapterDataGenericElementWithValue<String> {

    static private String mKey = "text";

    public AdapterDataAbstractButton(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String title) {
        super(type, action, mKey, title);
    }

}
