/*
 * Offline screen whose single button opens ContactsFragment, created with newInstance(true),
 * through mListener.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixdario.blq.R;

public class OfflineFragment extends GenericFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screen logging is skipped when the inherited analytics instance is null.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "Offline", null);
        }
        // Inflated anew on each call and not kept in rootView, so every onCreateView returns a new
        // view with its own listener.
        final View view = inflater.inflate(R.layout.fragment_offline, container, false);

        final Button buttonContatti = view.findViewById(R.id.buttonContatti);
        buttonContatti.setOnClickListener(v -> {
            ContactsFragment fragment = ContactsFragment.newInstance(true);
            mListener.goToFragment(fragment, getString(R.string.contatti_header_text));
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
