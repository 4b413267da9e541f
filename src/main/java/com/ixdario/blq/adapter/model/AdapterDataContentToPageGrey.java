/*
 * Wraps text data holding a Content as a CONTENT_TOPAGE_GREY element; the contentDetail argument
 * becomes the element's key, not part of its value.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataContentToPageGrey extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Content>> {
    public AdapterDataContentToPageGrey(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, AdapterDataGenericTextData<Content> genericTextData, String contentDetail) {
        super(AdapterDataElementType.CONTENT_TOPAGE_GREY, action, contentDetail, genericTextData);
    }
}
