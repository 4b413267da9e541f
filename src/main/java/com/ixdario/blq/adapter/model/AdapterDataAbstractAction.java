/*
 * Wraps a title string as an ABSTRACT_ACTION element with an action callback, storing the title
 * under the fixed key "text".
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataAbstractAction extends AdapterDataGenericElementWithValue<String> {

    static private String mKey = "text";

    public AdapterDataAbstractAction(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String title) {
        super(AdapterDataElementType.ABSTRACT_ACTION, action, mKey, title);
    }

}
