package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text check
 */
public class AdapterDataTextCheck extends
        AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Boolean>> {
    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param enabled  Enabled
     */
    public AdapterDataTextCheck(String text, AdapterDataGenericTextData<Boolean> textData,
                                boolean enabled) {
        // The action is fixed: when invoked, it asks the handler to refresh the element it is
        // called with. Callers cannot supply another action.
        super(AdapterDataElementType.TEXT_CHECK, new InvokeTwoData<Void,
                        AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler adapterDataActionHandler,
                                     AdapterDataGenericElement adapterDataGenericElement) {
                        adapterDataActionHandler.refreshElement(adapterDataGenericElement);
                        return null;
                    }
                },
                text, textData, enabled, null);
    }

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     */
    public AdapterDataTextCheck(String text, AdapterDataGenericTextData<Boolean> textData) {
        // Defaults to disabled; detail is always null.
        this(text, textData, false);
    }
}
