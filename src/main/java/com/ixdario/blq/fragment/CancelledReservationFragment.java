/*
 * Shows the static layout fragment_cancelled_reservation without reading any arguments, loading
 * data or handling clicks; the factory simply calls the empty constructor, and onCreateView
 * inflates the layout and returns it.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdario.blq.R;

public class CancelledReservationFragment extends GenericFragment {

  public CancelledReservationFragment() { // Costruttore fragment vuoto
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public static CancelledReservationFragment newInstance() {
    return new CancelledReservationFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate del layout
    rootView = inflater.inflate(R.layout.fragment_cancelled_reservation, container, false);

    return rootView;
  }
}
