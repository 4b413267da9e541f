package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text detail edit button element
 */
public class AdapterDataTextDetailEditButton extends
        AdapterDataGenericElementWithValue<AdapterDataGenericTextData<String>> {
    /**
     * Edit type
     */
    private AdapterDataTextEditType editType;

    /**
     * Creates an object
     *
     * @param action   Action
     * @param text     Text
     * @param textData Text data
     * @param editType Edit type
     */
    public AdapterDataTextDetailEditButton(
            InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action,
            String text, AdapterDataGenericTextData<String> textData,
            AdapterDataTextEditType editType) {
        // Uses the parent's four-argument form, so enabled and detail are not passed. The edit
        // type is stored only in this class.
        super(AdapterDataElementType.TEXT_DETAIL_EDIT_BUTTON, action, text, textData);

        this.editType = editType;
    }

    /**
     * Gets the edit type
     *
     * @return Edit type
     */
    public AdapterDataTextEditType getEditType() {
        return this.editType;
    }
}
