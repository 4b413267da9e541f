/*
 * Wraps a TotalPriceValue as a TOTAL_PRICE element under the fixed key "TOTAL_PRICE", with no
 * action argument.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.adapter.data.TotalPriceValue;

public class AdapterDataTotalPrice extends AdapterDataGenericElementWithValue<TotalPriceValue> {

    public AdapterDataTotalPrice(TotalPriceValue dataValue) {
        super(AdapterDataElementType.TOTAL_PRICE, "TOTAL_PRICE", dataValue);
    }
}
