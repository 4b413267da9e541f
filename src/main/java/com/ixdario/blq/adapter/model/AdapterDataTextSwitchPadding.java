/*
 * Builds switch rows identical to AdapterDataTextSwitch but typed TEXT_SWITCH_PADDING. It reaches
 * the parent's package-private constructor, so it must stay in this package.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextSwitchPadding  extends AdapterDataTextSwitch {

    public AdapterDataTextSwitchPadding(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text, AdapterDataGenericTextData<Boolean> dataValue, boolean selected, String errorString) {
        // Every other constructor here chains into this one. That guarantees the
        // TEXT_SWITCH_PADDING type is always used rather than the parent's TEXT_SWITCH.
        super(AdapterDataElementType.TEXT_SWITCH_PADDING, action, text, dataValue, selected, errorString);
    }

    public AdapterDataTextSwitchPadding(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text, AdapterDataGenericTextData<Boolean> dataValue, boolean selected) {
        this(action, text, dataValue, selected, null);
    }

    public AdapterDataTextSwitchPadding(String text, AdapterDataGenericTextData<Boolean> dataValue, boolean selected, String errorString) {
        this(null, text, dataValue, selected, errorString);
    }

    public AdapterDataTextSwitchPadding(String text, AdapterDataGenericTextData<Boolean> dataValue, boolean selected) {
        this(null, text, dataValue, selected, null);
    }

    public AdapterDataTextSwitchPadding(String text, AdapterDataGenericTextData<Boolean> dataValue) {
        // Defaults are applied stepwise: selected false, then null action and null error string.
        this(text, dataValue, false);
    }
}
