package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text picker
 */
public class AdapterDataTextPicker extends
        AdapterDataGenericElementWithValue<AdapterDataGenericTextData<AdapterDataGenericTextData<String>>> {
    /**
     * Creates an object
     *
     * @param text     Text
     * @param action   Action
     * @param textData Text data
     * @param enabled  Enabled
     */
    public AdapterDataTextPicker(String text,
                                 InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action,
                                 AdapterDataGenericTextData<AdapterDataGenericTextData<String>> textData, boolean enabled) {
        // The value is text data wrapping nested string text data. Detail is always null, and the
        // action may be null.
        super(AdapterDataElementType.TEXT_PICKER, action, text, textData, enabled, null);
    }
}
