/*
 * Holds a row whose string-valued AdapterDataGenericTextData is paired with an
 * AdapterDataTextToListType, stored in ttlType and returned by getTtlType. The public constructors
 * always build TEXT_DETAIL_TOLIST elements and chain into the six-argument one. That one defaults
 * selected to false and the error string to null when they are omitted. The protected constructors
 * let subclasses such as AdapterDataTextToListUser choose their own element type.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextToList extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<String>> {

    /**
     * Set once by whichever constructor runs. No setter exists, so it is fixed for the life of the
     * element.
     */
    private AdapterDataTextToListType ttlType;

    public AdapterDataTextToList(String text, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue, boolean selected, String errorString, AdapterDataTextToListType ttlType) {
        super(AdapterDataElementType.TEXT_DETAIL_TOLIST, mAdapterDataGenericActionHandlerView, text, dataValue, selected, errorString);
        this.ttlType = ttlType;
    }

    public AdapterDataTextToList(String text, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, AdapterDataGenericTextData<String> dataValue, boolean selected, AdapterDataTextToListType ttlType) {
        this(text, action, dataValue, selected, null, ttlType);
    }

    public AdapterDataTextToList(String text, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue, AdapterDataTextToListType ttlType) {
        this(text, mAdapterDataGenericActionHandlerView, dataValue, false, null, ttlType);
    }

    /**
     * Calls the four-argument parent constructor, which takes neither a selected flag nor an error
     * string. What those end up as is decided by the parent.
     */
    protected AdapterDataTextToList(AdapterDataElementType type, String text, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue, AdapterDataTextToListType ttlType) {
        super(type, mAdapterDataGenericActionHandlerView, text, dataValue);
        this.ttlType = ttlType;
    }

    /**
     * Like the previous constructor but forwards selected. There is still no error string.
     */
    protected AdapterDataTextToList(AdapterDataElementType type, String text, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue, boolean selected, AdapterDataTextToListType ttlType) {
        super(type, mAdapterDataGenericActionHandlerView, text, dataValue, selected);
        this.ttlType = ttlType;
    }

    public AdapterDataTextToListType getTtlType() {
        return ttlType;
    }

}
