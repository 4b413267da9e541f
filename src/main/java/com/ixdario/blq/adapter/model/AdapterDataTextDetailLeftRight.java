package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text detail left right element
 */
public class AdapterDataTextDetailLeftRight extends
        AdapterDataGenericElementWithValue<AdapterDataGenericTextData<String>> {
    /**
     * Static key
     */
    private static String mKey = "text";

    /**
     * Has separator
     */
    private boolean mHasSeparator;

    /**
     * Creates an object
     * @param action Action
     * @param text Text
     * @param textData Text data
     */
    public AdapterDataTextDetailLeftRight(
            InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action,
            String text, AdapterDataGenericTextData<String> textData, boolean hasSeparator) {
        // Action may be null; every shorter constructor passes null.
        super(AdapterDataElementType.TEXT_DETAIL_LEFT_RIGHT, action, text, textData);

        mHasSeparator = hasSeparator;
    }

    /**
     * Creates an object
     * @param text Text
     * @param textData Text data
     * @param hasSeparator Has separator
     */
    public AdapterDataTextDetailLeftRight(String text,
                                          AdapterDataGenericTextData<String> textData,
                                          boolean hasSeparator) {
        // Same as the full form, with no action attached.
        this(null, text, textData, hasSeparator);
    }

    /**
     * Creates an object
     * @param text Text
     * @param textData Text data
     */
    public AdapterDataTextDetailLeftRight(String text,
                                          AdapterDataGenericTextData<String> textData) {
        // The separator is on by default and no action is attached.
        this(null, text, textData, true);
    }

    /**
     * Creates an object
     * @param textData Text data
     */
    public AdapterDataTextDetailLeftRight(AdapterDataGenericTextData<String> textData) {
        // The static key "text" is passed as the text argument, with the separator on and no
        // action.
        this(mKey, textData);
    }

    /**
     * Creates an object
     * @param textData Text data
     * @param hasSeparator Has separator
     */
    public AdapterDataTextDetailLeftRight(AdapterDataGenericTextData<String> textData,
                                          boolean hasSeparator) {
        // Uses "text" as the text argument like the one above, but the caller picks the separator.
        this(mKey, textData, hasSeparator);
    }

    /**
     * Gets the has separator
     * @return Has separator
     */
    public boolean getHasSeparator() {
        return mHasSeparator;
    }
}
