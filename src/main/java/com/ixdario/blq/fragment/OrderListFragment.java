/*
 * Shows the user's paid orders as a list of summary cards. populateData asks APIClientManager for
 * all orders, keeps only those whose status equals the Paid value, and then, if the fragment is
 * still attached, hands off to populateData2. populateData2 rebuilds the inherited mList and swaps
 * between the list and the empty-state view. The base class drives loading through populateData,
 * and a reload repeats the same request. Tapping a card opens the detail screen for that order.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.OrderItem;
import com.ixdario.blq.RESTClient.model.OrderStatusEnum;
import com.ixdario.blq.RESTClient.model.Orders;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataRecapList;
import com.ixdario.blq.components.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends AdapterDataGenericFragment {

    /**
     * Filled afresh by each successful fetch, and read only by populateData2 after that.
     */
    private List<Order> orders;
    private LinearLayout noElement;

    public static OrderListFragment newInstance() {
        OrderListFragment fragment = new OrderListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Ordini - Home", null);

        // Assigned before the base onCreateView runs, so the inherited creation step has a layout
        // to work with.
        resource = R.layout.fragment_order_list;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        noElement = rootView.findViewById(R.id.noElement);

        return rootView;
    }

    @Override
    protected void populateData() {
        APIClientManager.getInstance(context).getOrders(new ResultsListener<Orders>() {
            @Override
            public void onSuccess(Orders data) {
                // A new list each time, so a reload never keeps orders from an earlier response; a
                // null order array leaves it empty.
                orders = new ArrayList<>();
                if (data.getOrders() != null) {
                    for (Order order : data.getOrders()) {
                        // Keeps only orders whose status equals OrderStatusEnum.Paid.getValue():
                        // of three orders where one is paid, only that one is listed.
                        if (order.getOrderStatus() == OrderStatusEnum.Paid.getValue()) {
                            orders.add(order);
                        }
                    }
                }
                // The response can arrive after the fragment has been detached, when getString and
                // view access would throw, so the UI update is skipped then.
                if (isAdded()) {
                    populateData2();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

    @Override
    protected void populateDataReload() {
        populateData();
    }

    private void populateData2() {
        // Cleared first so a reload doesn't stack cards on top of the previous ones.
        mList.clear();
        if (orders.size() == 0) {
            listView.setVisibility(View.GONE);
            noElement.setVisibility(View.VISIBLE);
        } else {
            // A padding item leads the list, ahead of the first card.
            mList.add(new AdapterDataPadding16());
            for (final Order order : orders) {
                List<String> names = new ArrayList<>();
                for (OrderItem item : order.getItems()) {
                    names.add(item.getServiceName());
                }
                // Each card is five label/value rows: number, date, products, payment mode and
                // total.
                List<AdapterDataGenericTextData<String>> list = new ArrayList<>();
                list.add(new AdapterDataGenericTextData(getString(R.string.numero_ordine), String.valueOf(order.getId())));
                // The order date string is parsed as ISO 8601 and then reformatted for display.
                list.add(new AdapterDataGenericTextData(getString(R.string.data), Utils.getStringForDateAndTime3(Utils.getISO8601SSSDataForString(order.getOrderDate()), "")));
                // Service names are comma-joined, so items "A" and "B" give "A, B".
                list.add(new AdapterDataGenericTextData(getString(R.string.prodotti), TextUtils.join(", ", names)));
                list.add(new AdapterDataGenericTextData(getString(R.string.metodo_pagamento), getString(order.getPaymentModeStringRes())));
                list.add(new AdapterDataGenericTextData(getString(R.string.totale), Utils.getPriceInEuro(order.getTotal())));
                mList.add(new AdapterDataRecapList(list, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures this loop's order, so each card opens its own order.
                        openOrderDetailFragmentWithOrder(order);
                    }
                }, order));
            }
            listView.setVisibility(View.VISIBLE);
            noElement.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
