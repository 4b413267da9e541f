/*
 * Lists parking options in two arrangements chosen by a tab bar. The data request starts in
 * onCreate through getData and is stored in allParking. A view is drawn once the reply arrives, if
 * attached, or when a tab is selected. updateList reads the tab choice and installs a new adapter,
 * either grouped by ranges or as a plain list. Until data arrives, updateList does nothing.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.AllParking;
import com.ixdario.blq.adapter.ParkingAdapter;
import com.ixdario.blq.adapter.ParkingRangeAdapter;

public class ParkingFragment extends GenericFragment {

    /**
     * Written by the network callback and read by updateList. It stays null until the first
     * successful reply.
     */
    AllParking allParking;

    public static ParkingFragment newInstance() {
        ParkingFragment fragment = new ParkingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the request before the view exists, so the reply may come in before or after
        // onCreateView.
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_parking, container, false);

        RecyclerView rv = rootView.findViewById(R.id.list);
        rv.setNestedScrollingEnabled(false);

        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by comparing their text with string resources, so renaming a
                // tab label in one place breaks the match.
                if (TextUtils.equals(tab.getText(), getString(R.string.durata_sosta))) {
                    updateList(true);
                } else if (TextUtils.equals(tab.getText(), getString(R.string.distanza_aeroporto))) {
                    updateList(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        Button bottone = rootView.findViewById(R.id.button);
        bottone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null starts the booking flow without a preselected lot, unlike the
                // detail screen, which passes its parking.
                ParkingStep1Fragment fragment = ParkingStep1Fragment.newInstance(null);
                mListener.goToFragment(fragment, getString(R.string.seleziona_periodo));
            }
        });

        return rootView;
    }

    public void getData() {

        APIClientManager.getInstance(context).getParkings(new ResultsListener<AllParking>() {
            @Override
            public void onSuccess(AllParking allParking_) {
                allParking = allParking_;
                if (isAdded()) {
                    populateView();
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });

    }

    /**
     * Draws with whichever tab is selected: the first tab being selected turns on the range
     * arrangement.
     */
    public void populateView() {
        TabLayout tabs = rootView.findViewById(R.id.tabs);
        updateList(tabs.getTabAt(0).isSelected());
    }

    /**
     * Installs a new adapter on each call rather than updating the old one. When isRange is true,
     * ParkingRangeAdapter gets both the ranges and the parkings; otherwise ParkingAdapter gets the
     * parkings alone.
     */
    public void updateList(boolean isRange) {
        if (allParking != null) {
            RecyclerView rv = rootView.findViewById(R.id.list);
            if (isRange) {
                rv.setAdapter(new ParkingRangeAdapter(allParking.getRanges(), allParking.getParkings(), mListener));
            } else {
                rv.setAdapter(new ParkingAdapter(allParking.getParkings(), mListener, true));
            }
        }
    }
}
