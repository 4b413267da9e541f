/*
 * ICON_SUCCESS element that holds only its type and no actions.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataIconSuccess extends AdapterDataGenericElement {

    public AdapterDataIconSuccess() {
        super(AdapterDataElementType.ICON_SUCCESS);
    }
}
