/*
 * Builds AdapterDataTextToList rows typed TEXT_DETAIL_TOLIST_USER through the parent's protected
 * constructors. Neither of its constructors accepts an error string.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextToListUser extends AdapterDataTextToList {
    public AdapterDataTextToListUser(String text, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue, AdapterDataTextToListType ttlType) {
        super(AdapterDataElementType.TEXT_DETAIL_TOLIST_USER, text, mAdapterDataGenericActionHandlerView, dataValue, ttlType);
    }

    /**
     * Here selected comes after ttlType, while the parent constructor takes selected before
     * ttlType. Callers must follow this class's order.
     */
    public AdapterDataTextToListUser(String text, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue, AdapterDataTextToListType ttlType, boolean selected) {
        super(AdapterDataElementType.TEXT_DETAIL_TOLIST_USER, text, mAdapterDataGenericActionHandlerView, dataValue, selected, ttlType);
    }
}
