/*
 * FULL_SEPARATOR element with no key, value or actions.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataFullSeparator extends AdapterDataGenericElement {

    public AdapterDataFullSeparator() {
        super(AdapterDataElementType.FULL_SEPARATOR);
    }
}
