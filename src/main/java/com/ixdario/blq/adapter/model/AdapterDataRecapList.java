/*
 * Holds a list of string text rows as a RECAP_LIST element, plus an optional click listener and an
 * optional order, both fixed at construction.
 */
package com.ixdario.blq.adapter.model;

import android.view.View;

import com.ixdario.blq.RESTClient.model.Order;

import java.util.List;

public class AdapterDataRecapList extends AdapterDataGenericElementWithValue<List<AdapterDataGenericTextData<String>>> {

    private final View.OnClickListener onClickListener;
    private final Order order;

    /**
     * Builds a list with no listener and no order, so both getters return null.
     */
    public AdapterDataRecapList(List<AdapterDataGenericTextData<String>> value) {
        this(value,null, null);
    }

    public AdapterDataRecapList(List<AdapterDataGenericTextData<String>> value, View.OnClickListener onClickListener, Order order) {
        super(AdapterDataElementType.RECAP_LIST,"RECAP_LIST", value);
        this.onClickListener=onClickListener;
        this.order = order;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public Order getOrder() {
        return order;
    }
}
