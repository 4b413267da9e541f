/*
 * Holds a TEXT_TIME element whose value is an AdapterDataGenericTextData nested inside another
 * AdapterDataGenericTextData of Time. Text, action, selected flag and optional error string go
 * straight to the parent.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextTime extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<AdapterDataGenericTextData<Time>>> {

    public AdapterDataTextTime(String text, AdapterDataGenericTextData<AdapterDataGenericTextData<Time>> dataValue, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView) {
        // Same as the five-argument form with selected false and no error string.
        this(text, dataValue, mAdapterDataGenericActionHandlerView, false, null);
    }

    public AdapterDataTextTime(String text, AdapterDataGenericTextData<AdapterDataGenericTextData<Time>> dataValue, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, boolean selected) {
        // Only the error string is defaulted to null here.
        this(text, dataValue, mAdapterDataGenericActionHandlerView, selected, null);
    }

    public AdapterDataTextTime(String text, AdapterDataGenericTextData<AdapterDataGenericTextData<Time>> dataValue, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, boolean selected, String errorString) {
        super(AdapterDataElementType.TEXT_TIME, mAdapterDataGenericActionHandlerView, text, dataValue, selected, errorString);
    }
}
