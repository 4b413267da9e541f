/*
 * Same element as AdapterDataTextToPageGrey, with key "link", but typed TEXT_TOPAGE_GREY_PADDING.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextToPageGreyPadding extends AdapterDataTextToPageGrey {

    public AdapterDataTextToPageGreyPadding(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, AdapterDataGenericTextData<String> dataValue) {
        super(AdapterDataElementType.TEXT_TOPAGE_GREY_PADDING, mAdapterDataGenericActionHandlerView, dataValue);
    }
}
