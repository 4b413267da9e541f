/*
 * Confirmation screen shown after a successful payment; it fills the base class's mList with rows
 * built from the Order and UserInfo passed in its arguments. The rows are a success icon, three
 * texts, one reservation row per order item, a recap of billing data with the order, and closing
 * padding. The layout resource is set before the base onCreateView is called.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Billing;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.OrderItem;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.data.OrderRecapListValue;
import com.ixdario.blq.adapter.model.AdapterDataDetailOrderRecapList;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataIconSuccess;
import com.ixdario.blq.adapter.model.AdapterDataMblVipLoungeReservation;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataParkingReservation;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccess;

import java.util.ArrayList;
import java.util.List;

public class PaymentSuccess extends AdapterDataGenericFragment{

    private static final String ARG_ORDER = "order";
    private static final String ARG_USER = "user";

    private Order mOrder;
    private UserInfo mUserInfo;

    /**
     * Both objects travel as Parcelables in the arguments and are restored in onCreate.
     */
    public static PaymentSuccess newInstance(Order order, UserInfo user) {
        PaymentSuccess fragment = new PaymentSuccess();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER,order);
        args.putParcelable(ARG_USER,user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrder = getArguments().getParcelable(ARG_ORDER);
            mUserInfo = getArguments().getParcelable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //With firebase
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Carrello - Successo",null);
        mFirebaseAnalytics.logEvent("Cart_successo", null);

        // resource is assigned before the super call, which then inflates the view.
        resource = R.layout.fragment_payment_success;
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void populateData() {

        mList.add(new AdapterDataIconSuccess());

        mList.add(new AdapterDataTextSuccess(getString(R.string.ordine_completato), R.style.TextAppearance_PrimaryNightWhite_Bold16));
        mList.add(new AdapterDataTextSuccess(getString(R.string.ordine_completato_text1), R.style.TextAppearance_Grigio_Regular14));
        // If the order id is null or formatting fails, the exception is caught and only this line
        // is left out; the other rows are still added.
        try {
            mList.add(new AdapterDataTextSuccess(String.format(getString(R.string.ordine_completato_text2), mOrder.getId().toString()), R.style.TextAppearance_Grigio_Regular14));
        }catch (Exception ex){
            System.out.println(ex);
        }
        //Aggiugno le varie prenotazioni
        for(OrderItem item: mOrder.getItems()){
            // Each item gives exactly one row: the parking reservation when it is set, otherwise
            // the VIP lounge reservation. The row is keyed by the reservation id as a string and
            // built with true as its last argument.
            if(item.getParkingReservation() !=null)
                mList.add(new AdapterDataParkingReservation(item.getParkingReservation().getReservationId().toString(),item.getParkingReservation(), true));
            else
                mList.add(new AdapterDataMblVipLoungeReservation(item.getMblVipLoungeReservation().getReservationId().toString(),item.getMblVipLoungeReservation(), true));
        }

        //Inserisco i dati

        String address = "";
        Billing billing = mUserInfo.getBilling();

        // The zip counts as missing when it is null or empty. City, state code and country are
        // only null-checked. Example: address "Main St", number "5", zip "12345", city
        // "Springfield", state "XY", country "Land" gives "Main St, 5\n12345 Springfield
        // (XY)\nLand"; with a null zip the second line is "Springfield (XY)".
        boolean hasZipCode = billing.getZipCode()!=null && !billing.getZipCode().isEmpty();
        address+= billing.getAddress() + ", " + billing.getAddressNumber();

        address+="\n";// a capo

        address+= hasZipCode ? billing.getZipCode() + " " : "";
        address+= billing.getCity()!=null ? billing.getCity() : "";
        address+= billing.getStateCode()!=null ? " (" + billing.getStateCode() + ")" : "";

        address+="\n";// a capo

        address+= billing.getCountry()!=null ? billing.getCountry() : "";

        // Four label/value pairs (name, surname, tax code, the composed address) go with the order
        // into one recap row.
        List<AdapterDataGenericTextData<String>> list = new ArrayList<AdapterDataGenericTextData<String>>();
        list.add(new AdapterDataGenericTextData(getString(R.string.nome), billing.getName()));
        list.add(new AdapterDataGenericTextData(getString(R.string.cognome), billing.getSurname()));
        list.add(new AdapterDataGenericTextData(getString(R.string.codice_fiscale), billing.getTaxCode()));
        list.add(new AdapterDataGenericTextData(getString(R.string.indirizzo), address));

        mList.add(new AdapterDataDetailOrderRecapList(new OrderRecapListValue(list ,mOrder)));
        mList.add(new AdapterDataPadding16());

    }
}
