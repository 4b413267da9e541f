/*
 * Wraps a SpannableStringBuilder, whose spans keep their styling, as an ORDER_DETAIL_TEXT2 element
 * without action, titled by its class name.
 */
package com.ixdario.blq.adapter.model;

import android.text.SpannableStringBuilder;

public class AdapterDataOrderDetailText2 extends AdapterDataGenericElementWithValue<SpannableStringBuilder> {

    public AdapterDataOrderDetailText2(SpannableStringBuilder text) {
        super(AdapterDataElementType.ORDER_DETAIL_TEXT2,null,"AdapterDataOrderDetailText2",text);
    }

}
