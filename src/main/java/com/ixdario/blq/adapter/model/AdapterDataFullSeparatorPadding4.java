/*
 * FULL_SEPARATOR_PADDING_4 element that carries only its type and no actions.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataFullSeparatorPadding4 extends AdapterDataGenericElement {

    public AdapterDataFullSeparatorPadding4() {
        super(AdapterDataElementType.FULL_SEPARATOR_PADDING_4);
    }
}
