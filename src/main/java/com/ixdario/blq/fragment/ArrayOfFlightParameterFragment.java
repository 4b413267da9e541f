/*
 * First level of a two-level flight picker, listing FlightDetail entries for the user to choose
 * from. The list, the current selection and a key come in through arguments. Tapping an entry
 * opens ArrayOfFlightNumberFragment for that flight, which then reports the final choice to this
 * fragment's own target.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.FlightDetail;
import com.ixdario.blq.adapter.ArrayOfFlightAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfFlightParameterFragment extends GenericFragment{

    private static final String ARG_ARRAYLIST_ELEMENT = "arraylist_element";
    private static final String ARG_ARRAYLIST_SELECTED = "arraylist_selected";
    private static final String ARG_KEY = "key";

    protected List<FlightDetail> mListAdapter;
    protected FlightDetail mSelected;
    protected ArrayOfFlightAdapter adapter;
    private String mKey;
    /**
     * Request code used when this fragment's target is handed on to the flight-number list, so the
     * receiver can tell that result apart.
     */
    final int FRAGMENT_CODE_ARRAY_OF_FLIGHT_NUMBER = 1002;

    public static ArrayOfFlightParameterFragment newInstance(ArrayList<FlightDetail> arrayList_element, String key, FlightDetail arrayList_selected) {
        ArrayOfFlightParameterFragment fragment = new ArrayOfFlightParameterFragment();
        Bundle args = new Bundle();

        // The list is stored with putSerializable and read back with a cast in onCreate, while the
        // single selected item is stored with putParcelable.
        args.putSerializable(ARG_ARRAYLIST_ELEMENT, arrayList_element);

        args.putParcelable(ARG_ARRAYLIST_SELECTED,arrayList_selected);
        args.putString(ARG_KEY,key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mListAdapter = (ArrayList<FlightDetail>) getArguments().getSerializable(ARG_ARRAYLIST_ELEMENT);
            mSelected = getArguments().getParcelable(ARG_ARRAYLIST_SELECTED);
            mKey = getArguments().getString(ARG_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nationality_list, container, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list);

        // mSelected may be null when nothing was chosen before.
        adapter = new ArrayOfFlightAdapter(mListAdapter,mSelected);
        list.setAdapter(adapter);
        adapter.getPositionClicks().subscribe(new Consumer<FlightDetail>() {
            @Override
            public void accept(FlightDetail fromTo) throws Exception {
                setValue(fromTo);
            }
        });
        return rootView;
    }

    // Opens the flight number list, forwarding the result to this fragment's target
    private void setValue(FlightDetail value){
        FlightDetail f = value;
        String key = mKey;
        String title = getString(R.string.numero_volo);

        // No flight number is preselected in the next list, even if one had been chosen before.
        GenericFragment fragment = ArrayOfFlightNumberFragment.newInstance(f, key, null);
        // Passing this fragment's target rather than this fragment means the chosen value skips
        // this list entirely.
        fragment.setTargetFragment(getTargetFragment(), FRAGMENT_CODE_ARRAY_OF_FLIGHT_NUMBER);


        mListener.goToFragment(fragment, title, false);

    }
}
