package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text privacy padding
 */
public class AdapterDataTextPrivacyPadding extends AdapterDataTextPrivacy {
    /**
     * Creates an object
     *
     * @param action   Action
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     * @param detail   Detail
     */
    public AdapterDataTextPrivacyPadding(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text,
                                         AdapterDataGenericTextData<Boolean> textData,
                                         boolean enabled, String detail) {
        // Goes through the package-private parent constructor so the type is TEXT_PRIVACY_PADDING
        // instead of TEXT_PRIVACY.
        super(AdapterDataElementType.TEXT_PRIVACY_PADDING, action, text, textData, enabled, detail);
    }


    /**
     * Creates an object
     *
     * @param action   Action
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     */
    public AdapterDataTextPrivacyPadding(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text,
                                         AdapterDataGenericTextData<Boolean> textData,
                                         boolean enabled) {
        // Detail defaults to null.
        this(action, text, textData, enabled, null);
    }

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     * @param detail   Detail
     */
    public AdapterDataTextPrivacyPadding(String text,
                                         AdapterDataGenericTextData<Boolean> textData,
                                         boolean enabled, String detail) {
        // The null is the action. With five arguments only this class's action-first constructor
        // matches, so the padding type is kept.
        this(null, text, textData, enabled, detail);
    }


    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     */
    public AdapterDataTextPrivacyPadding(String text,
                                         AdapterDataGenericTextData<Boolean> textData,
                                         boolean enabled) {
        // No action and a null detail.
        this(null, text, textData, enabled, null);
    }

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     */
    public AdapterDataTextPrivacyPadding(String text,
                                         AdapterDataGenericTextData<Boolean> textData) {
        // Defaults to disabled, with no action and no detail.
        this(text, textData, false);
    }
}
