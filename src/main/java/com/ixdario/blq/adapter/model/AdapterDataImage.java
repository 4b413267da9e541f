/*
 * Holds an Integer as an IMAGE element under the fixed key "image", with a click action.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataImage extends AdapterDataGenericElementWithValue<Integer> {

    public AdapterDataImage(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, Integer value) {
        super(AdapterDataElementType.IMAGE, action, "image", value);
    }

}
