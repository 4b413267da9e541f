package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter Data for primary buttons in the app that have no padding at top.
 */

public class AdapterDataSuccessNoTopPaddingButton extends AdapterDataSuccessButton {

    /**
     * Creates a new primary button element.
     *
     * @param action          The action for this object.
     * @param backgroundColor The custom background color for this object.
     * @param label           The label for this object.
     */
    public AdapterDataSuccessNoTopPaddingButton(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, Integer backgroundColor, String label) {
        // Same data as the primary button. Only the element type differs, so it is told apart from
        // SUCCESS_BUTTON.
        super(AdapterDataElementType.SUCCESS_NO_TOP_PADDING_BUTTON, action, backgroundColor, label);
    }
}
