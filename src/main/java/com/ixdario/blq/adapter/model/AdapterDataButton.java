/*
 * Concrete button whose element type comes from a flag: isFit true gives BUTTON_FIT, otherwise
 * BUTTON, and the two-argument constructor passes false.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataButton extends AdapterDataAbstractButton {

    public AdapterDataButton(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String title) {
        this(action, title, false);
    }

    public AdapterDataButton(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String title, boolean isFit) {
        super(isFit ? AdapterDataElementType.BUTTON_FIT : AdapterDataElementType.BUTTON, action, title);
    }

}
