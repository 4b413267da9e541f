package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text privacy
 */
public class AdapterDataTextPrivacy extends
        AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Boolean>> {
    /**
     * Creates an object
     *
     * @param type     Type
     * @param action   Action
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     * @param detail   Detail
     */
    AdapterDataTextPrivacy(AdapterDataElementType type,
                           InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action,
                           String text,
                           AdapterDataGenericTextData<Boolean> textData, boolean enabled,
                           String detail) {
        // Package-private so AdapterDataTextPrivacyPadding can supply TEXT_PRIVACY_PADDING with
        // the same argument list. Every public constructor funnels here.
        super(type, action, text, textData, enabled, detail);
    }


    /**
     * Creates an object
     *
     * @param action   Action
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     * @param detail   Detail
     */
    public AdapterDataTextPrivacy(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text,
                                  AdapterDataGenericTextData<Boolean> textData, boolean enabled,
                                  String detail) {
        // Public entry point that fixes the type to TEXT_PRIVACY.
        this(AdapterDataElementType.TEXT_PRIVACY, action, text, textData, enabled, detail);
    }


    /**
     * Creates an object
     *
     * @param action   Action
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     */
    public AdapterDataTextPrivacy(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text,
                                  AdapterDataGenericTextData<Boolean> textData, boolean enabled) {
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
    public AdapterDataTextPrivacy(String text,
                                  AdapterDataGenericTextData<Boolean> textData, boolean enabled,
                                  String detail) {
        // The null is the action. With five arguments only the action-first constructor matches.
        this(null, text, textData, enabled, detail);
    }


    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     */
    public AdapterDataTextPrivacy(String text,
                                  AdapterDataGenericTextData<Boolean> textData, boolean enabled) {
        // No action and a null detail.
        this(null, text, textData, enabled, null);
    }

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     */
    public AdapterDataTextPrivacy(String text,
                                  AdapterDataGenericTextData<Boolean> textData) {
        // Defaults to disabled, with no action and no detail.
        this(text, textData, false);
    }
}
