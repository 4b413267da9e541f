/*
 * Shows plain text as a DETAIL_TEXT element with no action, keyed by its class name.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataDetailText extends AdapterDataGenericElementWithValue<String> {

    public AdapterDataDetailText(String value) {
        super(AdapterDataElementType.DETAIL_TEXT, null, "AdapterDataDetailText", value);
    }

}
