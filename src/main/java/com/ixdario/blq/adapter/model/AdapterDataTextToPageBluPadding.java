/*
 * Builds the same element as AdapterDataTextToPageBlu, with key "link" and a style, but typed
 * TEXT_TOPAGE_BLU_PADDING.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextToPageBluPadding extends AdapterDataTextToPageBlu {

    public AdapterDataTextToPageBluPadding(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue, Integer style) {
        super(AdapterDataElementType.TEXT_TOPAGE_BLU_PADDING, mAdapterDataGenericActionHandlerView, dataValue, style);
    }
}
