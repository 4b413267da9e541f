/*
 * Picker that lists the flight parameters of one FlightDetail and returns the tapped one to a
 * target fragment. onCreate takes the flight, its parameter list, the current selection and a key
 * from the arguments. onCreateView builds the adapter, passing the selected flight number if there
 * is one, and subscribes to its click stream. A click calls setValue, which hands the result back
 * through onActivityResult and then pops the back stack.
 */
package com.ixdario.blq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.FlightDetail;
import com.ixdario.blq.RESTClient.model.FlightParameter;
import com.ixdario.blq.adapter.ArrayOfFlightNumberAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ArrayOfFlightNumberFragment extends GenericFragment{

    private static final String ARG_ELEMENT = "element";
    private static final String ARG_SELECTED = "selected";
    private static final String ARG_KEY = "key";

    protected List<FlightParameter> mListAdapter;
    protected FlightDetail mFlight;
    protected FlightParameter mSelected;
    protected ArrayOfFlightNumberAdapter adapter;
    private String mKey;

    public static ArrayOfFlightNumberFragment newInstance(FlightDetail element, String key, FlightParameter selected) {
        ArrayOfFlightNumberFragment fragment = new ArrayOfFlightNumberFragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_ELEMENT, element);

        args.putParcelable(ARG_SELECTED,selected);
        args.putString(ARG_KEY,key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            mFlight = getArguments().getParcelable(ARG_ELEMENT);
            // The arguments must contain a flight, because its parameter list is read here without
            // a null check.
            mListAdapter = mFlight.getFlightParameters();
            mSelected = getArguments().getParcelable(ARG_SELECTED);
            mKey = getArguments().getString(ARG_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nationality_list, container, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list);
        // With no prior selection the adapter gets a null flight number.
        if (mSelected != null){
            adapter = new ArrayOfFlightNumberAdapter(mListAdapter,mSelected.getFlightNumber());
        }else{
            adapter = new ArrayOfFlightNumberAdapter(mListAdapter,null);
        }
        list.setAdapter(adapter);
        adapter.getPositionClicks().subscribe(new Consumer<FlightParameter>() {
            @Override
            public void accept(FlightParameter flightNumber) throws Exception {
                setValue(flightNumber);
            }
        });
        return rootView;
    }

    // Hands the chosen flight back to the target fragment and closes this list
    private void setValue(FlightParameter value){
        FlightParameter p = value;
        // The Intent only carries extras to onActivityResult and is never started. It holds the
        // key, the chosen parameter and the flight's fromTo value.
        Intent i = new Intent(context, ArrayOfFlightParameterFragment.class);
        i.putExtra(ARG_KEY, mKey);
        i.putExtra("value", (Parcelable) p);
        i.putExtra("fromTo", mFlight.getFromTo());
        // Result code 1 goes to whatever target and request code the caller set.
        // ArrayOfFlightParameterFragment passes its own target with code 1002, so the result skips
        // that list and reaches the fragment that opened it.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, i);
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
