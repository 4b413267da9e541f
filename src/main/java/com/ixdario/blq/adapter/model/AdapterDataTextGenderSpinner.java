package com.ixdario.blq.adapter.model;

/**
 * Adapter data text gender spinner
 */
public class AdapterDataTextGenderSpinner extends
        AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Integer>> {
    /**
     * Creates an object
     * @param text Text
     * @param textData Text data
     */
    public AdapterDataTextGenderSpinner(String text,
                                        AdapterDataGenericTextData<Integer> textData) {
        // The value is Integer text data. No action, enabled flag or detail is passed here.
        super(AdapterDataElementType.TEXT_GENDER_SPINNER, text, textData);
    }
}
