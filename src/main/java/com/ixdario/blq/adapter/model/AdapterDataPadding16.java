/*
 * A fixed PADDING_16 element that carries only its type, with no value or action.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataPadding16 extends AdapterDataGenericElement {

    public AdapterDataPadding16() {
        super(AdapterDataElementType.PADDING_16);
    }
}
