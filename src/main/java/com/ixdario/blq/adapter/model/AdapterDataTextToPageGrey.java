/*
 * Holds a TEXT_TOPAGE_GREY element valued with a string-valued AdapterDataGenericTextData under
 * the fixed key "link". It has no style.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextToPageGrey extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<String>> {

    private static final String mKey = "link";

    public AdapterDataTextToPageGrey(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue) {
        this(AdapterDataElementType.TEXT_TOPAGE_GREY, mAdapterDataGenericActionHandlerView, dataValue);
    }

    /**
     * Package-private entry that lets AdapterDataTextToPageGreyPadding pick its own type.
     */
    AdapterDataTextToPageGrey(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue) {
        super(type, mAdapterDataGenericActionHandlerView, mKey, dataValue);
    }
}
