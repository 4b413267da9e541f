/*
 * Wraps an Order as an ORDER_LIST element, passing the given action, title and order straight to
 * the parent with nothing added.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataOrder extends AdapterDataGenericElementWithValue<Order> {

    public AdapterDataOrder(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> info, String title, Order order) {
        super(AdapterDataElementType.ORDER_LIST, info,title,order);
    }


}
