/*
 * Shows an OrderRecapListValue as a DETAIL_ORDER_RECAP_LIST element under a fixed key, with no
 * click or long-press action.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.adapter.data.OrderRecapListValue;

public class AdapterDataDetailOrderRecapList extends AdapterDataGenericElementWithValue<OrderRecapListValue> {

    public AdapterDataDetailOrderRecapList(OrderRecapListValue value) {
        super(AdapterDataElementType.DETAIL_ORDER_RECAP_LIST, "DETAI_ORDER_RECAP_LIST", value);
    }

}
