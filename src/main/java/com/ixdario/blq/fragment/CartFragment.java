/*
 * Runs the checkout screen for the current cart. It loads the cart and the user info through the
 * REST client, fills the summary, invoice and user views, and wires the terms switch, the
 * payment-method picker and the pay button. The cart, user and billing fields are filled by
 * asynchronous callbacks, and the cart-dependent setup runs only after a non-empty cart arrives.
 * Pressing pay creates an order: card and bank transfer continue in PaymentFragment with the
 * returned redirect URL, while Satispay opens the external checkout for a result. That result is
 * then confirmed with checkOrder using the order kept in satispayOrder, which is saved across
 * recreation.
 */
package com.ixdario.blq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Billing;
import com.ixdario.blq.RESTClient.model.Cart;
import com.ixdario.blq.RESTClient.model.CartItem;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.OrderResult;
import com.ixdario.blq.RESTClient.model.OrderStatusEnum;
import com.ixdario.blq.RESTClient.model.PaymentModeEnum;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.components.InvoiceDataView;
import com.ixdario.blq.components.MblSummaryView;
import com.ixdario.blq.components.ParkingSummaryView;
import com.ixdario.blq.components.UserDataView;
import com.ixdario.blq.components.Utils;
import com.satispay.satispayintent.SatispayIntent;

import java.util.Optional;

/**
 * The paymentMode and isFattura LiveData fields are bound to views in setupPaymentMethod and
 * setupInvoice, so those methods must run once a view lifecycle owner exists.
 */
public class CartFragment extends GenericFragment {
    /**
     * Argument key for the invoice preset that setupInvoice reads when the cart does not itself
     * require an invoice.
     */
    private static final String ARG_FATTURA = "fattura";
    private static final String STATE_SATISPAY_ORDER = "satispayOrder";

    /**
     * Passed to startActivityForResult in payWithSatispay and matched in onActivityResult to
     * recognise the Satispay checkout result.
     */
    private static final int REQUEST_PAY_CHARGE_ID = 5472;

    /**
     * Set only by the getCart callback, and read by every cart setup method and when the order is
     * built on pay.
     */
    Cart cartData;
    /**
     * Billing and user data come from getUserInfo and stay null until that call succeeds, so the
     * user and invoice views check for null before filling.
     */
    Billing billingData;
    UserInfo userData;
    /**
     * Order awaiting Satispay confirmation; its id is what onActivityResult passes to checkOrder.
     */
    Order satispayOrder;

    /**
     * Selected payment method; its numeric code is sent to createOrder and copied into the Order.
     */
    MutableLiveData<PaymentModeEnum> paymentMode = new MutableLiveData<>();
    /**
     * Invoice flag written by setupInvoice and by the invoice switch, observed to update the
     * invoice view, and sent with createOrder.
     */
    public MutableLiveData<Boolean> isFattura = new MutableLiveData<>();

    /**
     * Without arguments the invoice flag starts false unless the cart requires an invoice.
     */
    public static CartFragment newInstance() {
        return new CartFragment();
    }

    /**
     * With fattura true, the invoice flag starts true even when the cart does not require an
     * invoice.
     */
    public static CartFragment newInstance(boolean fattura) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FATTURA, fattura);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order sent to Satispay outlives a recreation while the user is in its app.
        if (savedInstanceState != null) {
            satispayOrder = savedInstanceState.getParcelable(STATE_SATISPAY_ORDER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved value may be null when no Satispay payment was started; onCreate restores it
        // as is.
        outState.putParcelable(STATE_SATISPAY_ORDER, satispayOrder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        // Kept hidden until getCart returns at least one item, so an empty cart or a failed load
        // never shows the form.
        rootView.setVisibility(View.GONE);

        // loadData only fires the requests, so setupConditions and setupPaymentMethod run before
        // any response arrives; setupButton later relies on the terms switch that setupConditions
        // has already reset.
        setupView();

        return rootView;
    }

    private void setupView() {
        loadData();
        setupConditions();
        setupPaymentMethod();
    }

    /*******************************************************************************************************/
    //region Load Data
    private void loadData() {

        // cart
        APIClientManager.getInstance(context).getCart(new ResultsListener<Cart>() {
            @Override
            public void onSuccess(Cart data) {
                // The cart and user-info requests are independent and may answer in either order,
                // which is why cart views and user views are filled by separate setup methods.
                cartData = data;

                // il carrello deve avere almeno un elemento
                if (cartData.getItems().size() <= 0) {

                    // error
                    showAlert(getString(R.string.cart_fail_alert_title), getString(R.string.cart_fail_alert_message));
                    // An empty cart shows the failure alert and leaves the screen; the root view
                    // stays hidden.
                    goBack();
                } else {
                    setupViewWithCartData();
                    rootView.setVisibility(View.VISIBLE);
                }

            }

            // A cart load failure does nothing, so the root view remains GONE.
            @Override
            public void onFailure(Throwable throwable) {

            }
        });

        // userinfo
        APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                userData = data;
                billingData = data.getBilling();
                // Fills the user and invoice views from the fields set just above.
                setupViewWithUserData();
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });

    }
    //endregion

    //////////////////////////////////////////////////
    // Setup View
    private void setupViewWithCartData() {
        // updatePrice and setupButton both format cartData.getTotal(), so the button label and the
        // total always show the same amount.
        setupParking();
        setupVip();
        setupInvoice();
        updatePrice();
        setupButton();
    }
    private void setupViewWithUserData() {
        setupDatiUtente();
        setupDatiFattura();
    }


    /*******************************************************************************************************/
    //region Setup View with Cart Data
    private void setupParking() {
        ParkingSummaryView parkingView = rootView.findViewById(R.id.parking_summary);
        // Hidden first so that a cart without a parking item leaves the view GONE; when several
        // items have a reservation, only the first is shown.
        parkingView.setVisibility(View.GONE);
        Optional<CartItem> optional = cartData .getItems().stream().filter(o -> o.getParkingReservation() != null).findFirst();

        if (!optional.isPresent()) {
            parkingView.setVisibility(View.GONE);
        } else {
            optional.ifPresent((CartItem o) -> {
                parkingView.setupView(o);
                parkingView.setVisibility(View.VISIBLE);
            });
        }
    }

    private void setupVip() {
        MblSummaryView mblSummaryView = rootView.findViewById(R.id.mbl_summary);
        // Same pattern as parking: only the first item with a lounge reservation is shown.
        mblSummaryView.setVisibility(View.GONE);

        cartData .getItems().stream().filter(o -> o.getMblVipLoungeReservation() != null).findFirst().ifPresent((CartItem o) -> {
            mblSummaryView.setupView(o);
            mblSummaryView.setVisibility(View.VISIBLE);
        });
    }

    private void setupInvoice() {

        // Each later change of isFattura, from the switch or from the values set below, is pushed
        // into the invoice view.
        isFattura.observe(getViewLifecycleOwner(), aBoolean -> {
            InvoiceDataView invoiceDataView = rootView.findViewById(R.id.invoice_data);
            invoiceDataView.setFattura(aBoolean);
        });

        InvoiceDataView invoiceDataView = rootView.findViewById(R.id.invoice_data);

        invoiceDataView.setInvoiceRequired(cartData.getInvoiceRequired());
        if (cartData.getInvoiceRequired()) {
            // A cart that requires an invoice forces the flag true and ignores the fragment
            // argument.
            isFattura.setValue(true);
        } else {
            // Falls back to the argument; with no arguments bundle the flag is false, e.g.
            // newInstance() gives false and newInstance(true) gives true.
            isFattura.setValue((getArguments() != null) && (getArguments().getBoolean(ARG_FATTURA)));
        }

        invoiceDataView.findViewById(R.id.view_modifica).setOnClickListener(view -> {
            // The edit link opens the cart's billing-information URL in an external viewer.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cartData.getBillingInformationUrl()));
            startActivity(browserIntent);
        });

    }

    private void setupDatiUtente() {
        UserDataView userDataView = (UserDataView) rootView.findViewById(R.id.user_data);
        // Hidden by default and shown only once getUserInfo has supplied data.
        userDataView.setVisibility(View.GONE);
        if (userData != null ) {
            userDataView.setupView(userData);
            userDataView.setVisibility(View.VISIBLE);
        }
    }

    private void setupDatiFattura() {
        InvoiceDataView invoiceDataView = rootView.findViewById(R.id.invoice_data);
        // The invoice block's visibility follows billingData, not the cart, so a user without
        // billing data sees no invoice section even when the cart requires an invoice.
        invoiceDataView.setVisibility(View.GONE);
        if (billingData != null ) {
            invoiceDataView.setupView(billingData);
            invoiceDataView.setVisibility(View.VISIBLE);
        }

        Switch aSwitch = invoiceDataView.findViewById(R.id.switchInvoice);
        // The switch listener is attached even when the view stays hidden; toggling it rewrites
        // isFattura, which the observer in setupInvoice forwards.
        aSwitch.setOnCheckedChangeListener((compoundButton, b) -> isFattura.setValue(b));
    }

    private void updatePrice() {
        View view = (rootView.findViewById(R.id.totale));
        TextView discountedPrice = view.findViewById(R.id.discountedPrice);
        TextView price = view.findViewById(R.id.price);
        // The total is always shown; the struck-through original total is added only when a
        // discount applies.
        price.setText(Utils.getPriceInEuro(cartData.getTotal()));

        // A null original total counts as 0 and so hides the struck-through price.
        Double originalPrice = 0.0d;
        if (cartData.getOriginalTotal() != null) {
            originalPrice = cartData.getOriginalTotal().doubleValue();
        }

        // For example, an original total of 100 with a total of 80 shows 100 struck through next
        // to 80, while an original total of 0 or one equal to the total hides it.
        if ((originalPrice>0) && (!originalPrice.equals(cartData.getTotal()))) {
            discountedPrice.setText(Utils.getPriceInEuro(cartData.getOriginalTotal()));
            // The flag is ORed into the existing paint flags so the other text flags are kept.
            discountedPrice.setPaintFlags(discountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountedPrice.setVisibility(View.VISIBLE);
        } else {
            discountedPrice.setVisibility(View.GONE);
        }

    }

    private void setupConditions() {
        View termini = rootView.findViewById(R.id.termini);
        termini.setOnClickListener(v -> {
            // The language code "it" opens the Italian terms document; any other language gets the
            // English one.
            String url = APIClientManager.getInstance(context).getLanguage().equalsIgnoreCase("it")
                    ? "http://www.travel-hub.example/System/199731/Condizioni-generali.pdf"
                    : "http://www.travel-hub.example/System/199731/General-Terms.pdf";
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        });

        Switch aSwitch = termini.findViewById(R.id.switchPrivacy);
        // Reset to unchecked on every setup, so the terms must be accepted again each time the
        // screen is built.
        aSwitch.setChecked(false);
    }

    private void setupPaymentMethod() {
        View paymentMethod = rootView.findViewById(R.id.payment_method);

        View view_carta = paymentMethod.findViewById(R.id.view_carta);
        View iconCartaChecked = paymentMethod.findViewById(R.id.iconCartaChecked);
        View iconCarta = paymentMethod.findViewById(R.id.iconCarta);

        View view_bonifico = paymentMethod.findViewById(R.id.view_bonifico);
        View iconBonificoChecked = paymentMethod.findViewById(R.id.iconBonificoChecked);
        View iconBonifico = paymentMethod.findViewById(R.id.iconBonifico);

        View view_satispay = paymentMethod.findViewById(R.id.view_satispay);
        View iconSatispayChecked = paymentMethod.findViewById(R.id.iconSatispayChecked);
        View iconSatispay = paymentMethod.findViewById(R.id.iconSatispay);

        // Each method has a checked and an unchecked icon shown as exclusive pairs; INVISIBLE
        // keeps the icon's layout space so rows do not shift when the selection changes.
        paymentMode.observe(getViewLifecycleOwner(), pme -> {
            boolean isCard = pme == PaymentModeEnum.CreditCard;
            boolean isBank = pme == PaymentModeEnum.OnlineBankingTransfer;
            boolean isSatispay = pme == PaymentModeEnum.Satispay;

            iconCartaChecked.setVisibility((isCard? View.VISIBLE : View.INVISIBLE));
            iconCarta.setVisibility((isCard? View.INVISIBLE : View.VISIBLE));
            iconBonificoChecked.setVisibility((isBank? View.VISIBLE : View.INVISIBLE));
            iconBonifico.setVisibility((isBank? View.INVISIBLE : View.VISIBLE));
            iconSatispayChecked.setVisibility((isSatispay? View.VISIBLE : View.INVISIBLE));
            iconSatispay.setVisibility((isSatispay? View.INVISIBLE : View.VISIBLE));
        });

        view_carta.setOnClickListener(v -> paymentMode.setValue(PaymentModeEnum.CreditCard));
        view_bonifico.setOnClickListener(v -> paymentMode.setValue(PaymentModeEnum.OnlineBankingTransfer));
        view_satispay.setOnClickListener(v -> paymentMode.setValue(PaymentModeEnum.Satispay));

        // Set after the observer is registered, so credit card is the selected method when the
        // screen opens.
        paymentMode.setValue(PaymentModeEnum.CreditCard); // default
    }

    private void setupButton() {
        Button button = rootView.findViewById(R.id.button);
        // The label joins the pay-now text with the cart total in euros.
        button.setText(context.getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(cartData.getTotal()));
        Switch privacySwitch = (Switch) rootView.findViewById(R.id.termini).findViewById(R.id.switchPrivacy);

        button.setOnClickListener(view -> {
            // Nothing is sent until the terms switch is checked; otherwise only the reminder
            // dialog appears.
            if (!privacySwitch.isChecked()) {
                showCheckConditionDialog();
                return;
            }

            boolean isSatispayAvailable = SatispayIntent.isSatispayAvailable(context, APIClientManager.SATISPAY_SCHEME);
           // Choosing Satispay without its app installed offers the store download instead of
           // creating an order.
           if ((paymentMode.getValue() == PaymentModeEnum.Satispay) && !isSatispayAvailable) {
               showAlertSatispay();
            }
            else {
                mFirebaseAnalytics.logEvent("Cart_completato_2", null);

                // The payment mode goes over as the string form of its numeric code, together with
                // the current invoice flag.
                APIClientManager.getInstance(context).createOrder(isFattura.getValue(), String.valueOf(paymentMode.getValue().getValue()), new ResultsListener<OrderResult>() {
                    @Override
                    public void onSuccess(OrderResult result) {

                        if (result.getStatusId() == -4) { // dati mancanti in billing -> redirect a bl profile
                            // A missing or empty redirect URL falls back to a plain error alert
                            // showing the server message.
                            if (result.getRedirectUrl() != null && !result.getRedirectUrl().isEmpty()) {
                                showCompleteProfileDialog(result.getRedirectUrl());
                            } else {
                                showAlert(getString(R.string.errore_title), result.getMessage());
                            }
                        } else {

                            // Only status 0 continues to payment; any other status apart from -4
                            // produces no visible response.
                            if (result.getStatusId() == 0) {

                                Order order = new Order();

                                // The numeric order id is taken after the first dash, e.g. "X-123"
                                // gives 123 and "X-abc" gives 0; with no dash, setId is never
                                // called.
                                String[] parts = result.getId().split("-");
                                if (parts.length > 1) {
                                    try {
                                        order.setId(Integer.parseInt(parts[1]));
                                    } catch (NumberFormatException e) {
                                        order.setId(0);
                                    }
                                }

                                // Re-parses the same code that was sent to createOrder, so the
                                // stored mode matches the request.
                                order.setPaymentMode(Integer.parseInt(String.valueOf(paymentMode.getValue().getValue())));
                                order.setItems(cartData.getOrderItems());
                                order.setTotal(cartData.getTotal());
                                order.setInvoice(isFattura.getValue());

                                if (paymentMode.getValue() == PaymentModeEnum.Satispay) {
                                    // For Satispay the redirect URL is the checkout link opened
                                    // outside the app; the other methods load it in
                                    // PaymentFragment.
                                    payWithSatispay(order, result.getRedirectUrl());
                                } else {
                                    PaymentFragment paymentFragment = PaymentFragment.newInstance(result.getRedirectUrl(), true, order, userData);
                                    mListener.goToFragment(paymentFragment, getString(R.string.pagamento), false);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // The response may arrive after the fragment has left its activity, and
                        // getString needs it attached.
                        if (isAdded())
                            showAlert(getString(R.string.cart_fail_alert_title), getString(R.string.cart_fail_alert_message));
                    }
                });
            }
        });
    }
    //endregion

    /******
     * Dialogs
     * ******/
    //region Dialogs
    private void showCheckConditionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.BlqAlertDialogStyle);
        builder.setMessage(getString(R.string.accetta_le_condizioni_di_vendita_text))
                .setTitle(getString(R.string.accetta_le_condizioni_di_vendita_title));

        builder.setCancelable(true);
        // The dialog only informs; the user must still tick the terms switch before paying.
        builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.cancel());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    final void showCompleteProfileDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.BlqAlertDialogStyle);
        builder.setMessage(getString(R.string.alert_dati_fatturazione_text))
                .setTitle(getString(R.string.alert_dati_fatturazione_title));
        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.inserisci_dati),
                (dialog, id) -> {
                    // Opens the server-supplied profile-completion URL so the missing billing data
                    // can be entered outside the app.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                    dialog.cancel();
                });

        builder.setNegativeButton(R.string.annulla, (dialog, id) -> dialog.cancel());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showAlertSatispay() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
        builder.setMessage(getString(R.string.satispay_alert_description))
                .setTitle("");
        builder.setCancelable(true);

        builder.setPositiveButton(getString(R.string.satispay_alert_scarica),
                (dialog, id) -> {
                    // Sends the user to the store listing for the Satispay app package named in
                    // APIClientManager.
                    Intent playStoreIntent = SatispayIntent.openPlayStore(context, APIClientManager.SATISPAY_APP_PACKAGE);
                    startActivity(playStoreIntent);
                    dialog.cancel();
                });

        builder.setNegativeButton(R.string.annulla, (dialog, id) -> dialog.cancel());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    //endregion

    //region Pay with Satispay
    public void payWithSatispay(Order order, String checkoutUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(checkoutUrl));
        // When no installed app can handle the checkout link, nothing happens and satispayOrder
        // keeps its previous value.
        if (SatispayIntent.isIntentSafe(context, intent)) {
            // salvo l'order temporaneamente da usare nella chiamata checkOrder
            satispayOrder = order;
            // The result returns to onActivityResult under REQUEST_PAY_CHARGE_ID.
            startActivityForResult(intent, REQUEST_PAY_CHARGE_ID);
        }
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes are left to the superclass call above.
        if (requestCode == REQUEST_PAY_CHARGE_ID) {

            if (resultCode == Activity.RESULT_OK) {

                // RESULT_OK from the Satispay app is not taken as proof of payment; the server's
                // order status decides.
                APIClientManager.getInstance(context).checkOrder(satispayOrder.getId(), new ResultsListener<OrderResult>() {
                    @Override
                    public void onSuccess(OrderResult data) {
                        // Only a Paid status opens the confirmation screen, clearing the back
                        // stack; every other status and any failure shows the error alert and goes
                        // back.
                        if (data.getOrderStatus() == OrderStatusEnum.Paid.getValue()) {
                            PaymentSuccess paymentSuccess = PaymentSuccess.newInstance(satispayOrder, userData);
                            mListener.goToFragmentPopAll(paymentSuccess, getString(R.string.ordine_confermato));
                        } else {
                            showAlert(getString(R.string.cart_fail_alert_title), getString(R.string.cart_fail_alert_message));
                            goBack();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        showAlert(getString(R.string.cart_fail_alert_title), getString(R.string.cart_fail_alert_message));
                        goBack();
                    }
                });

            }

            else {
                // A cancelled or failed return still queries the order, but every outcome ends
                // with the error alert and leaving the screen.
                APIClientManager.getInstance(context).checkOrder(satispayOrder.getId(), new ResultsListener<OrderResult>() {
                    @Override
                    public void onSuccess(OrderResult data) {
                        showAlert(getString(R.string.cart_fail_alert_title), getString(R.string.cart_fail_alert_message));
                        goBack();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        showAlert(getString(R.string.cart_fail_alert_title), getString(R.string.cart_fail_alert_message));
                        goBack();
                    }
                });
            }
        }
    }
}
