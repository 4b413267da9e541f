/*
 * Base of every list element: it records the element's type plus up to two callbacks, one for a
 * click and one for a long press. Each callback is an InvokeTwoData that receives an
 * AdapterDataActionHandler and this element and returns Void, so the element holds no logic itself
 * and the handler does the work. The fields have no setters, so type and callbacks are fixed at
 * construction, and hasAction and hasLongPressAction only report whether each callback is
 * non-null.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataGenericElement {

    private AdapterDataElementType type;

    private InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action;
    private InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> actionLongPress;

    public AdapterDataGenericElement(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> actionLongPress) {
        this.type = type;
        this.action = action;
        this.actionLongPress = actionLongPress;
    }

    public AdapterDataGenericElement(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        this(type, action, null);
    }

    /**
     * Puts the single invoker into exactly one slot: true makes it the long-press action and
     * leaves the click action null, while false does the reverse.
     */
    public AdapterDataGenericElement(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> invoker, boolean isLongClickListener) {
        this(type, null, null);
        if (isLongClickListener) {
            this.actionLongPress = invoker;
        } else {
            this.action = invoker;
        }
    }

    /**
     * Type-only form used by static elements such as separators, leaving both callbacks null.
     */
    public AdapterDataGenericElement(AdapterDataElementType type) {
        this(type, null, null);
    }

    public InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> getAction() {
        return action;
    }

    public InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> getActionLongPress() {
        return actionLongPress;
    }

    public AdapterDataElementType getType() {
        return type;
    }

    public boolean hasAction() {
        return this.action != null;
    }

    public boolean hasLongPressAction() {
        return this.actionLongPress != null;
    }

}
