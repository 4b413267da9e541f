package com.ixdario.blq.adapter.model;

/**
 * Adapter data text price
 */
public class AdapterDataTextPrice extends AdapterDataGenericElementWithValue<
        AdapterDataGenericTextData<String>> {
    /**
     * Creates an object
     * @param text Text
     * @param textData Text data
     */
    public AdapterDataTextPrice(String text, AdapterDataGenericTextData<String> textData) {
        // Only the type, text and value are passed: no action, enabled flag or detail.
        super(AdapterDataElementType.TEXT_PRICE, text, textData);
    }
}
