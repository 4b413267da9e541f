package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter Data for primary buttons in the app. It requires an action, an optional label
 * and a background color.
 *
 */

public class AdapterDataSuccessButton extends AdapterDataAbstractButton {

    /**
     * The background color for this button.
     */
    private Integer mBackgroundColor;

    /**
     * Creates a new primary button element.
     *
     * @param action          The action for this object.
     * @param backgroundColor The custom background color for this object.
     * @param label           The label for this object.
     */
    public AdapterDataSuccessButton(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, Integer backgroundColor, String label) {
        super(AdapterDataElementType.SUCCESS_BUTTON, action, label);

        this.mBackgroundColor = backgroundColor;
    }

    /**
     * Lets subclasses keep the background color under their own element type, as the
     * no-top-padding button does.
     */
    protected AdapterDataSuccessButton(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, Integer backgroundColor, String label) {
        super(type, action, label);

        this.mBackgroundColor = backgroundColor;
    }

    /**
     * Obtains the custom background color for this object.
     *
     * @return The background color.
     */
    public Integer getBackgroundColor() {
        return this.mBackgroundColor;
    }
}
