/*
 * Shows a given list of parking lots, passed as a Parcelable list argument and read in onCreate.
 * The view is kept across calls. The adapter is replaced on each onCreateView, so the list
 * reflects the argument and the current mListener.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.adapter.ParkingAdapter;

import java.util.ArrayList;

public class ParkingListFragment extends GenericFragment {

    private static final String ARG_PARKINGS = "parkings";

    /**
     * Null if no arguments were set; it is passed to the adapter as it is.
     */
    private ArrayList<Parking> mParkings;

    public static ParkingListFragment newInstance(ArrayList<Parking> parkings) {
        ParkingListFragment fragment = new ParkingListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARKINGS, parkings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParkings = getArguments().getParcelableArrayList(ARG_PARKINGS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the already-built view; the adapter line below runs every time either way.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_parking_list, container, false);
        }

        RecyclerView rv = rootView.findViewById(R.id.list);
        rv.setAdapter(new ParkingAdapter(mParkings, mListener));

        return rootView;
    }
}
