/*
 * Holds a TEXT_TOPAGE_BLU element whose value is a string-valued AdapterDataGenericTextData,
 * always under the fixed key "link", plus an optional style returned by getStyle.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextToPageBlu extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<String>> {

    private static final String mKey = "link";
    private Integer mStyle;

    public AdapterDataTextToPageBlu(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue, Integer style) {
        this(AdapterDataElementType.TEXT_TOPAGE_BLU, mAdapterDataGenericActionHandlerView, dataValue, style);
    }

    /**
     * Package-private so that AdapterDataTextToPageBluPadding can pass TEXT_TOPAGE_BLU_PADDING
     * while reusing the key and style handling.
     */
    AdapterDataTextToPageBlu(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue, Integer style) {
        super(type, mAdapterDataGenericActionHandlerView, mKey, dataValue);
        mStyle = style;
    }

    public Integer getStyle() {
        return mStyle;
    }
}
