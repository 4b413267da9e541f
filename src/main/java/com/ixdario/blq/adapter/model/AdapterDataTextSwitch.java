/*
 * Holds a switch row whose value is an AdapterDataGenericTextData of Boolean, passed to the parent
 * together with text, a selected flag and an optional error string. The public constructors build
 * TEXT_SWITCH elements and chain toward the package-private one. Along the way an omitted action
 * or error string becomes null and an omitted selected flag becomes false.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextSwitch extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Boolean>> {

    /**
     * Package-private so that subclasses in this package, such as AdapterDataTextSwitchPadding,
     * can supply their own element type.
     */
    AdapterDataTextSwitch(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text, AdapterDataGenericTextData<Boolean> dataValue, boolean selected, String errorString) {
        super(type, action, text, dataValue, selected, errorString);
    }

    public AdapterDataTextSwitch(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text, AdapterDataGenericTextData<Boolean> dataValue, boolean selected, String errorString) {
        this(AdapterDataElementType.TEXT_SWITCH, action, text, dataValue, selected, errorString);
    }

    public AdapterDataTextSwitch(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String text, AdapterDataGenericTextData<Boolean> dataValue, boolean selected) {
        this(action, text, dataValue, selected, null);
    }

    public AdapterDataTextSwitch(String text, AdapterDataGenericTextData<Boolean> dataValue, boolean selected, String errorString) {
        this(null, text, dataValue, selected, errorString);
    }

    public AdapterDataTextSwitch(String text, AdapterDataGenericTextData<Boolean> dataValue, boolean selected) {
        this(null, text, dataValue, selected, null);
    }

    public AdapterDataTextSwitch(String text, AdapterDataGenericTextData<Boolean> dataValue) {
        // The shortest form produces a TEXT_SWITCH with no action, selected false and no error
        // string.
        this(text, dataValue, false);
    }
}
