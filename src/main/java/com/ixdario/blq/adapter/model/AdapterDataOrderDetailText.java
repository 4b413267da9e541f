/*
 * Wraps a string as an ORDER_DETAIL_TEXT element, without action, titled by its class name.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataOrderDetailText extends AdapterDataGenericElementWithValue<String> {

    public AdapterDataOrderDetailText(String text) {
        super(AdapterDataElementType.ORDER_DETAIL_TEXT,null,"AdapterDataOrderDetailText",text);
    }

}
