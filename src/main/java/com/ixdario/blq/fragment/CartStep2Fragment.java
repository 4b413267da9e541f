/*
 * Shows the second checkout step, where the user sees billing data, picks a payment method and
 * invoice choice, and submits the order. The cart comes from the fragment arguments or, when
 * absent, is fetched after the user info; populateData chains those calls and populateData2 builds
 * the rows, after which loaded enables the confirm button. Submitting reads the selected radio and
 * switch rows back from the list by key, calls createOrder, and on a zero status builds an Order
 * and opens PaymentFragment. A status of -4 with a redirect URL instead offers to open that URL.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Cart;
import com.ixdario.blq.RESTClient.model.CartItem;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.OrderResult;
import com.ixdario.blq.RESTClient.model.PaymentModeEnum;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataOrderUserButton;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataSeparator;
import com.ixdario.blq.adapter.model.AdapterDataTextDetailLeftBoldRightBold;
import com.ixdario.blq.adapter.model.AdapterDataTextRadio;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoBottomPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSwitch;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;

public class CartStep2Fragment extends AdapterDataGenericFragment {
    /**
     * Bundle key under which newInstance stores the cart and onCreate reads it back.
     */
    private static final String ARG_CART = "cart";

    private Cart cart;
    private UserInfo mUserInfo;

    private Button confermaAcquisto;

    /**
     * Becomes true once populateData2 has built the rows; the confirm button does nothing until
     * then.
     */
    private boolean loaded = false;
    /**
     * Set by onCreateView and reset in onResume, so the resume that directly follows view creation
     * skips populateData while later resumes reload the data.
     */
    private boolean onCreateViewPopulate = false;



    public CartStep2Fragment() {
        // Required empty public constructor
    }

    /**
     * A null cart can be passed here; onCreate then leaves the field null and populateData fetches
     * the cart.
     */
    public static CartStep2Fragment newInstance(Cart cart) {
        CartStep2Fragment fragment = new CartStep2Fragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_CART, cart);
        fragment.setArguments(args);
        return fragment;
    }

    public static CartStep2Fragment newInstance() {
        CartStep2Fragment fragment = new CartStep2Fragment();

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            cart = getArguments().getParcelable(ARG_CART);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on resumes that follow no fresh view creation, such as returning from another
        // screen, so billing data changed elsewhere is shown again.
        if(!onCreateViewPopulate) {
            populateData();
        }

        onCreateViewPopulate = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        onCreateViewPopulate = true;

        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Carrello - Dettaglio", null);


        resource = R.layout.fragment_cart_step2;
        rootView = super.onCreateView(inflater, container, savedInstanceState);


        confermaAcquisto = (Button) rootView.findViewById(R.id.button);
        confermaAcquisto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both checks guard the lookups below, which need the rows built by populateData2
                // and a non-null cart.
                if(loaded && cart != null) {
                    // When checkData returns true, a dialog about accepting the conditions of sale
                    // is shown and no order is sent; otherwise the order is submitted.
                    if (checkData()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
                        builder.setMessage(getString(R.string.accetta_le_condizioni_di_vendita_text))
                                .setTitle(getString(R.string.accetta_le_condizioni_di_vendita_title));
                        // Add the buttons
                        builder.setCancelable(true);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                                dialog.cancel();
                            }
                        });
                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();

                        dialog.show();
                    } else {


                        // The two payment radios share the key "paymentMode"; this returns the
                        // selected one, whose radio key is the PaymentModeEnum value as a string.
                        AdapterDataTextRadio paymentMode = (AdapterDataTextRadio) findSelectedElementWithKeyForCurrentList("paymentMode");
                        // If the cart requires an invoice, the value is true without reading the
                        // switch, because in that case the switch is added under
                        // "richiediFatturaBlock" instead of "richiediFattura".
                        boolean invoice = (!cart.getInvoiceRequired() ? ((AdapterDataTextSwitch) findElementWithKeyForCurrentList(("richiediFattura")))
                                .getValue().getValue() : true);

                        mFirebaseAnalytics.logEvent("Cart_completato_2", null);

                        APIClientManager.getInstance(context).createOrder(invoice, paymentMode.getRadioKey(), new ResultsListener<OrderResult>() {
                            @Override
                            public void onSuccess(final OrderResult result) {
                                if (result.getStatusId().intValue() == -4) {
                                    // With a redirect URL the user may open it from the dialog;
                                    // without one the server's message is shown as an error.
                                    if (result.getRedirectUrl() != null && !result.getRedirectUrl().isEmpty()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                                        builder.setMessage(getString(R.string.alert_dati_fatturazione_text))
                                                .setTitle(getString(R.string.alert_dati_fatturazione_title));
                                        // Add the buttons
                                        builder.setCancelable(true);
                                        builder.setPositiveButton(getString(R.string.inserisci_dati), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                openUrl(result.getRedirectUrl());
                                                dialog.cancel();
                                            }
                                        });
                                        builder.setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        // Create the AlertDialog
                                        AlertDialog dialog = builder.create();

                                        dialog.show();
                                    } else {
                                        showAlert(getString(R.string.errore_title), result.getMessage());
                                    }
                                } else if (result.getStatusId().intValue() == 0) {
                                    Order order = new Order();
                                    // The order number is taken from the part after the first
                                    // dash, e.g. "ORD-1234-X" gives 1234; a non-numeric part gives
                                    // 0 and an id with no dash leaves the id unset.
                                    String[] orderIdParts = result.getId().split("-");
                                    if(orderIdParts.length > 1) {
                                        try {
                                            order.setId(Integer.parseInt(orderIdParts[1]));
                                        } catch (NumberFormatException e) {
                                            order.setId(0);
                                        }
                                    }

                                    // The payment row is looked up again here because this runs
                                    // later, in the network callback; the radio key parses back to
                                    // the int it was built from.
                                    AdapterDataTextRadio paymentMode = (AdapterDataTextRadio) findSelectedElementWithKeyForCurrentList("paymentMode");
                                    order.setPaymentMode(Integer.parseInt(paymentMode.getRadioKey()));
                                    order.setItems(cart.getOrderItems());
                                    order.setTotal(cart.getTotal());

                                    PaymentFragment fragment = PaymentFragment.newInstance(
                                            result.getRedirectUrl(),
                                            true,
                                            order,
                                            mUserInfo);
                                    mListener.goToFragment(fragment, getString(R.string.pagamento), false);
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
            }
        });


        View view = rootView.findViewById(R.id.step1);
        ((TextView) view.findViewById(R.id.text)).setText("1");
        view.setSelected(true);
        view = rootView.findViewById(R.id.step2);
        ((TextView) view.findViewById(R.id.text)).setText("2");
        view.setSelected(true);
        view = rootView.findViewById(R.id.step3);
        ((TextView) view.findViewById(R.id.text)).setText("3");

        return rootView;
    }


    @Override
    protected void populateData() {

        // get user info
        APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {

                mUserInfo = result;

                // Null when the fragment was created without a cart argument, so the cart is
                // fetched only after the user info arrives.
                if(cart == null) {
                    // get cart
                    APIClientManager.getInstance(context).getCart(new ResultsListener<Cart>() {
                        @Override
                        public void onSuccess(Cart result) {

                            cart = result;

                            populateData2();
                            // Set after the rows exist, so the confirm button never reads an empty
                            // list.
                            loaded = true;
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            if (isAdded())
                                showAlert(null, getString(R.string.errore_rete));
                        }
                    });
                }
                else{
                    populateData2();
                    loaded = true;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });


    }

    private void populateData2() {
        // Rebuilds every row from mUserInfo and cart, so both must already be loaded when this
        // runs.
        mList.clear();

        mList.add(new AdapterDataTextStyleNoBottomPadding(getString(R.string.tuoi_dati), R.style.TextAppearance_Blu_Bold16));
        // The billing button opens the cart's billing information URL. The address is joined to
        // its number with ", " unless the address is "--", e.g. "Via Roma" and "10" give "Via
        // Roma, 10" but "--" and "10" give "--10". The last argument is true when the tax code is
        // "--".
        mList.add(
                new AdapterDataOrderUserButton(
                        new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                            @Override
                            public Void call(AdapterDataActionHandler data1, AdapterDataGenericElement data2) {

                                data1.openUrl(cart.getBillingInformationUrl());

                                return null;
                            }
                        },
                        mUserInfo.getBilling().getName() + " " + mUserInfo.getBilling().getSurname(),
                        mUserInfo.getBilling().getAddress() + (mUserInfo.getBilling().getAddress().equalsIgnoreCase("--") ? "" : ", ") + mUserInfo.getBilling().getAddressNumber(),
                        mUserInfo.getBilling().getZipCode() + " " + mUserInfo.getBilling().getCity() + " " + mUserInfo.getBilling().getStateCode() + " - " + mUserInfo.getBilling().getCountry(),
                        "",
                        getString(R.string.codice_fiscale) + ": " + mUserInfo.getBilling().getTaxCode(),
                        getString(R.string.data_nascita_order)  + ": " + Utils.getStringForDate(
                                Utils.getISO8601DataForString(mUserInfo.getBilling().getBirthDate()),
                                "--"),
                        getString(R.string.luogo_nascita_order) + ": " + mUserInfo.getBilling().getBirthPlace(),
                        mUserInfo.getBilling().getTaxCode().equalsIgnoreCase("--")
                )
        );

        mList.add(new AdapterDataSeparator());

        for (CartItem item : cart.getItems()){
            if (item.getTelepassNumber() != null && !item.getTelepassNumber().equals("")) {
                break;
            }
        }

        mList.add(new AdapterDataTextStyleNoBottomPadding(getString(R.string.metodi_pagamento), R.style.TextAppearance_Blu_Bold16));
        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.seleziona_metodo_pagamento), R.style.TextAppearance_Grigio_Regular14));
        // Credit card starts selected and bank transfer unselected, so a payment mode is selected
        // before the user touches the radios.
        mList.add(new AdapterDataTextRadio("paymentMode", String.valueOf(PaymentModeEnum.CreditCard.getValue()),
                new AdapterDataGenericTextData<>(
                        getString(R.string.carta_di_credito),
                        true
                )));
        mList.add(new AdapterDataTextRadio("paymentMode", String.valueOf(PaymentModeEnum.OnlineBankingTransfer.getValue()),
                new AdapterDataGenericTextData<>(
                        getString(R.string.bonifico_bancario),
                        false
                )));

        mList.add(new AdapterDataSeparator());
        mList.add(new AdapterDataPadding16());

        // A required invoice gets a switch that starts on under the key "richiediFatturaBlock",
        // which the confirm handler does not read; otherwise a switch under "richiediFattura"
        // starts off, and its value is sent.
        if(cart.getInvoiceRequired()){
            mList.add(new AdapterDataTextSwitch("richiediFatturaBlock",
                    new AdapterDataGenericTextData<>(
                            getString(R.string.richiedi_fattura),
                            true
                    )));
        }
        else {
            mList.add(new AdapterDataTextSwitch("richiediFattura",
                    new AdapterDataGenericTextData<>(
                            getString(R.string.richiedi_fattura),
                            false
                    )));
        }



        // The conditions-of-sale switch, keyed "condizioniVendita", starts off; its action opens
        // the terms document in Italian when the client language is "it" and in English for any
        // other language.
        mList.add(new AdapterDataTextSwitch(
                new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler data1, AdapterDataGenericElement data2) {
                        // The language code is compared ignoring case, so "IT" also selects the
                        // Italian document.
                        if(APIClientManager.getInstance(context).getLanguage().equalsIgnoreCase("it")){
                            data1.openUrl("http://www.terminal-info.example/System/199731/Condizioni-generali.pdf");
                        }
                        else{
                            data1.openUrl("http://www.terminal-info.example/System/199731/General-Terms.pdf");
                        }

                        return null;
                    }
                },
                "condizioniVendita",
                new AdapterDataGenericTextData<>(
                        getString(R.string.condizioni_vendita),
                        false
                ),
                true));

        mList.add(new AdapterDataSeparator());

        // The total is formatted from the cart's own total, not summed from the items.
        mList.add(new AdapterDataTextDetailLeftBoldRightBold(
                new AdapterDataGenericTextData<>(
                        getString(R.string.totale),
                        Utils.getPriceInEuro(cart.getTotal())
                ),
                false
        ));

        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.iva_compresa_se_dovuta), R.style.TextAppearance_Grigio_Regular14));
        mList.add(new AdapterDataPadding16());

        adapter.notifyDataSetChanged();
    }

}
