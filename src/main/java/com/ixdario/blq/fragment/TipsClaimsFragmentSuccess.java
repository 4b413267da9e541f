/*
 * Confirmation screen shown after a complaint is sent. Creating the view reports the screen to
 * analytics and logs a success event. populateData then fills the inherited list with a success
 * icon and three text rows, with padding between them.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdario.blq.R;
import com.ixdario.blq.adapter.model.AdapterDataIconSuccess;
import com.ixdario.blq.adapter.model.AdapterDataPadding16;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccess;

public class TipsClaimsFragmentSuccess extends AdapterDataGenericFragment {

    /**
     * Takes no arguments; the content is entirely fixed.
     */
    public static TipsClaimsFragmentSuccess newInstance() {
        TipsClaimsFragmentSuccess fragment = new TipsClaimsFragmentSuccess();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Reclami - Segnalazione confermata", null);
        // Logged in onCreateView, so it fires again each time the view is recreated.
        mFirebaseAnalytics.logEvent("Reclami_successo", null);

        // The layout id is set before super.onCreateView, which returns the root view.
        this.resource = R.layout.fragment_tips_claims_success;
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    protected void populateData() {

        mList.add(new AdapterDataIconSuccess());
        // Headline in the green bold style; the two rows after it use the grey regular style.
        mList.add(new AdapterDataTextSuccess(
                getString(R.string.segnalazione_inviata),
                R.style.TextAppearance_Verde_Bold16));
        mList.add(new AdapterDataPadding16());
        mList.add(new AdapterDataTextSuccess(
                getString(R.string.segnalazione_inviata_text1),
                R.style.TextAppearance_Grigio_Regular14));
        mList.add(new AdapterDataPadding16());
        mList.add(new AdapterDataTextSuccess(
                getString(R.string.segnalazione_inviata_text2),
                R.style.TextAppearance_Grigio_Regular14));
    }

}
