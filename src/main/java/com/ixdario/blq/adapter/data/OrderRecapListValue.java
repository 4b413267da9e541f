/*
 * Pairs an order with a list of string text entries for one recap row; the constructor stores the
 * list reference as given, so later changes the caller makes to that list show through getList.
 */
package com.ixdario.blq.adapter.data;

import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;

import java.util.List;

public class OrderRecapListValue {

    private final List<AdapterDataGenericTextData<String>> list;
    private final Order order;

    public OrderRecapListValue(List<AdapterDataGenericTextData<String>> list, Order order) {
        this.list = list;
        this.order = order;
    }

    public List<AdapterDataGenericTextData<String>> getList() {
        return this.list;
    }

    public Order getOrder() {
        return this.order;
    }
}
