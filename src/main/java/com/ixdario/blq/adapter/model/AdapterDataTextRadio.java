package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text radio
 */
public class AdapterDataTextRadio extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Boolean>> {
    /**
     * Radio key
     */
    private String mRadioKey;

    /**
     * Creates an object
     * @param text Text
     * @param radioKey Radio key
     * @param textData Text data
     * @param enabled Enabled
     */
    public AdapterDataTextRadio(String text, String radioKey, AdapterDataGenericTextData<Boolean> textData,
                                boolean enabled) {
        // The action is fixed to refreshing the element through the handler; callers cannot supply
        // one.
        super(AdapterDataElementType.TEXT_RADIO, new InvokeTwoData<Void,
                AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler adapterDataActionHandler,
                             AdapterDataGenericElement adapterDataGenericElement) {
                adapterDataActionHandler.refreshElement(adapterDataGenericElement);
                return null;
            }
        }, text, textData, enabled, null);

        // The radio key is separate from the element key and may be null. This class only stores
        // and returns it.
        mRadioKey = radioKey;
    }

    /**
     * Creates an object
     * @param text Text
     * @param radioKey Radio key
     * @param textData Text data
     */
    public AdapterDataTextRadio(String text, String radioKey, AdapterDataGenericTextData<Boolean>
            textData) {
        // Defaults to disabled; detail is always null.
        this(text, radioKey, textData, false);
    }

    /**
     * Gets the radio key
     * @return Radio key
     */
    public String getRadioKey() {
        return  mRadioKey;
    }
}
