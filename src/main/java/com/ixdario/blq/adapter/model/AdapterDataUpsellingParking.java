/*
 * Holds an UPSELLING_PARKING element whose string value sits under the static, non-final key
 * "text", with the given action.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataUpsellingParking extends AdapterDataGenericElementWithValue<String> {
    private static String mKey = "text";

    public AdapterDataUpsellingParking(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text) {
        super(AdapterDataElementType.UPSELLING_PARKING, action, mKey, text);
    }
}
