/*
 * Shows the first of three checkout steps, listing the cart's items with a remove action and the
 * cart total. populateData asks the API client for the cart, stores it, and then populateData2
 * rebuilds mList and switches between the empty-cart and filled layouts. Removing a row calls the
 * server first; on success the item is dropped locally and the cart is fetched again. The purchase
 * button hands the cart loaded last to CartStep2Fragment, which fetches the cart itself when it
 * receives null.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Cart;
import com.ixdario.blq.RESTClient.model.CartItem;
import com.ixdario.blq.RESTClient.model.Status;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataCartItem;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataSeparator;
import com.ixdario.blq.adapter.model.AdapterDataTelepassMoreInfoCart;
import com.ixdario.blq.adapter.model.AdapterDataTextDetailLeftBoldRightBold;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

public class CartStep1Fragment extends AdapterDataGenericFragment {

    /**
     * Set by the getCart success callback; the purchase button and removedCartItem both read it,
     * so they depend on a load having completed.
     */
    private Cart cart;

    /**
     * Shown when the cart has no items; element holds the list and is shown otherwise, and
     * populateData2 keeps the two opposite.
     */
    private LinearLayout noElement;
    private RelativeLayout element;
    private Button acquista;

    private boolean needsPopulate = false;


    public CartStep1Fragment() {
        // Required empty public constructor
    }

    public static CartStep1Fragment newInstance() {
        return new CartStep1Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Carrello - Home", null);
        mFirebaseAnalytics.logEvent("Cart_view", null);

        // The layout id is assigned before the base onCreateView runs, and that call's result
        // becomes rootView for the lookups below.
        resource = R.layout.fragment_cart_step1;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        noElement = (LinearLayout) rootView.findViewById(R.id.noElement);
        element = (RelativeLayout) rootView.findViewById(R.id.element);

        acquista = (Button)rootView.findViewById(R.id.button);
        acquista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics.logEvent("Cart_completato_1", null);
                // Passes the field as it stands; before the first load it is null, and step 2 then
                // loads the cart on its own.
                mListener.goToFragment(CartStep2Fragment.newInstance(cart), getString(R.string.metodo_pagamento_cart));
            }
        });


        // Only the first step indicator is selected, marking step 1 as the current one; step 2
        // also selects step 2.
        View view = rootView.findViewById(R.id.step1);
        ((TextView) view.findViewById(R.id.text)).setText("1");
        view.setSelected(true);
        view = rootView.findViewById(R.id.step2);
        ((TextView) view.findViewById(R.id.text)).setText("2");
        view = rootView.findViewById(R.id.step3);
        ((TextView) view.findViewById(R.id.text)).setText("3");



        return rootView;
    }


    @Override
    protected void populateDataReload() {
        // Clearing here empties the rows before the network reply arrives; populateData2 clears
        // again when it rebuilds.
        mList.clear();
        populateData();
    }

    @Override
    protected void populateData() {

        // get cart
        APIClientManager.getInstance(context).getCart(new ResultsListener<Cart>() {
            @Override
            public void onSuccess(Cart result) {

                // Stored before rebuilding because populateData2, the purchase button and
                // removedCartItem all read the field.
                cart = result;

                populateData2();

            }

            @Override
            public void onFailure(Throwable t) {
                // getString needs an attached fragment, so the alert is skipped if the reply
                // arrives after the fragment has been removed.
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });


    }

    private void populateData2() {
        mList.clear();

        // With no items the list area is hidden and the empty view shown; the rest of the rows are
        // built only for a non-empty cart.
        if(cart.getItems().size() == 0){
            element.setVisibility(View.GONE);
            noElement.setVisibility(View.VISIBLE);
        }
        else {

            for (CartItem item : cart.getItems()) {
                // Each item row is keyed by the item id as a string, and its callback passes the
                // row's value, the CartItem, to the handler's removeCartItem, which leads back
                // into removedCartItem. The line total is unit price times quantity before
                // formatting, e.g. 12 × 3 gives 36, shown next to the original price.
                mList.add(new AdapterDataCartItem(null, new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler data1, AdapterDataGenericElement data2) {
                        data1.removeCartItem(((AdapterDataCartItem) data2).getValue());

                        return null;
                    }
                },
                        item
                        .getId()
                        .toString(),
                        item,
                        getString(R.string.prenotazione_numero) + " " + item.getCode(),
                        item.getDescription(),
                        getString(R.string.prezzo_unitario) + ": " + Utils.getPriceInEuro(item.getUnitPrice()),
                        getString(R.string.quantita) + ": " + item.getQuantity(),
                        Utils.getPriceInEuro(item.getUnitPrice() * item.getQuantity().intValue()),
                        Utils.getPriceInEuro(item.getOriginalPrice())
                        )
                );

                // The Telepass info row appears only for a non-null, non-empty number, with 4 of
                // padding above and 8 below; its action opens the telepass_url string.
                if (item.getTelepassNumber() != null && !item.getTelepassNumber().equals("")) {
                    mList.add(new AdapterDataPadding(4));
                    mList.add(new AdapterDataTelepassMoreInfoCart(item.getTelepassNumber(),
                            new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                                @Override
                                public Void call(AdapterDataActionHandler data1, AdapterDataGenericElement data2) {

                                    data1.openUrl(getString(R.string.telepass_url));

                                    return null;
                                }
                            }));
                    mList.add(new AdapterDataPadding(8));
                }

                // One separator follows every item; the extra one after the loop makes a double
                // rule before the total.
                mList.add(new AdapterDataSeparator());

            }
            mList.add(new AdapterDataSeparator());


            mList.add(new AdapterDataTextDetailLeftBoldRightBold(
                    new AdapterDataGenericTextData<>(
                            getString(R.string.totale),
                            Utils.getPriceInEuro(cart.getTotal())
                    ),
                    false
            ));

            mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.iva_compresa_se_dovuta), R.style.TextAppearance_Grigio_Regular14));
            mList.add(new AdapterDataPadding16());

            element.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            noElement.setVisibility(View.GONE);

            adapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void removedCartItem(final CartItem item) {
        APIClientManager.getInstance(context).removeFromCart(item.getId(), new ResultsListener<Status>() {
            @Override
            public void onSuccess(Status result) {
                // A non-negative status counts as success: the item leaves the local list and the
                // whole cart is fetched again; a negative status shows the server's message.
                if(result.getStatusId().intValue() >= 0){
                    cart.getItems().remove(item);
                    populateData();
                }
                else {
                    showAlert(getString(R.string.errore_title), result.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

}
