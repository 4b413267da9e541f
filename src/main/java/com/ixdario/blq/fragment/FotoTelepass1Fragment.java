/*
 * Inflates a static layout and reports it to Firebase Analytics as a screen of its own.
 * newInstance needs no arguments since nothing varies, and rootView is the GenericFragment field
 * the view is kept in.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdario.blq.R;

/**
 * Shows picture 1 of where the Telepass number is written.
 */
public class FotoTelepass1Fragment extends GenericFragment {

    public static FotoTelepass1Fragment newInstance() {
        return new FotoTelepass1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Telepass - Foto 1", null);
        rootView = inflater.inflate(R.layout.fragment_foto_telepass1, container, false);
        return rootView;
    }
}
