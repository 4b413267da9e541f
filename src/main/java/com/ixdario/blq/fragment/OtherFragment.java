/*
 * Builds the "other" menu screen, whose entries each lead to a sub-screen through
 * mListener.goToFragment. One click listener, switched on the tapped view's id, serves every
 * entry. An optional tab name given to newInstance selects a sub-screen to open straight after the
 * view is built. The map entry launches an external map intent. The Youfirst and suggestions
 * entries first fetch a URL from APIClientManager and navigate only once it arrives.
 */
package com.ixdario.blq.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;

public class OtherFragment extends GenericFragment {

    /**
     * Argument key under which newInstance(String) stores the tab to open on arrival.
     */
    private static final String ARG_TAB = "tab";

    /**
     * Null when the no-argument newInstance was used, which turns off the automatic navigation.
     */
    private String tabName;

    /**
     * Web URL opened when no activity resolves the explicit map intent.
     */
    private final String URL_MAP = "https://www.google.it/maps/place/Aerostazione,+Via+del+Triumvirato,+84,+40132+Bologna+BO/@44.5296644,11.2926891,18z/data=!3m1!5s0x477fd3e6bb04fc47:0xe19182ecc2eb4940!4m5!3m4!1s0x477fd3e6bc04d40d:0xaa09b7949e6b9133!8m2!3d44.5296196!4d11.2929798";
    /**
     * Geo URI given to the explicit map intent.
     */
    private final String URL_INTENT = "geo:44.5296644,11.2926891?z=18";

    public static OtherFragment newInstance() {
        OtherFragment fragment = new OtherFragment();
        return fragment;
    }

    public static OtherFragment newInstance(String tabName) {
        OtherFragment fragment = new OtherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB, tabName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabName = getArguments().getString(ARG_TAB);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Altro", null);

        // Runs before the cached-view return below, so the navigation index is set to 4 every time
        // the view is requested, not only on first creation.
        if (mListener != null) mListener.goToItemAtIndex(4);

        // The inflated view is kept across calls, so listener wiring and the tab-based navigation
        // below run only on the first creation.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_other, container, false);

        View.OnClickListener onClickListener = view -> {
            switch (view.getId()) {
                case R.id.news:
                    mListener.goToFragment(NewsListFragment.newInstance(true), getString(R.string.news_e_tweet));
                    break;
                case R.id.vip_lounge:
                    mListener.goToFragment(NewMblVipLoungeFragment.newInstance(), getString(R.string.mbl_vip_lounge_title));
                    break;
                case R.id.area_meeting:
                    mListener.goToFragment(NewAreaMeetingFragment.newInstance(), getString(R.string.area_meeting_title));
                    break;
                case R.id.youfirst:
                    goToYoufirst();
                    break;
                case R.id.tutorial:
                    mListener.goToFragment(TutorialFragment.newInstance(), getString(R.string.tutorial_title));
                    break;
                case R.id.shopping:
                    mListener.goToFragment(ShoppingFragment.newInstance(), getString(R.string.negozi_e_ristorazione));
                    break;
                case R.id.contatti:
                    mListener.goToFragment(ContactsFragment.newInstance(), getString(R.string.contatti));
                    break;
                case R.id.tips_claims:
                    goToSuggestions();
                    break;
                case R.id.mappa:
                    Uri intentUri = Uri.parse(URL_INTENT);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                    // Pinning the intent to one package makes it explicit. resolveActivity then
                    // returns null when that app isn't installed, and the else branch falls back
                    // to the web URL.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                        startActivity(mapIntent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_MAP)));
                    }
                    break;
                case R.id.credits:
                    mListener.goToFragment(CreditsFragment.newInstance(), getString(R.string.credits));
                    break;
                case R.id.assistenze:
                    mListener.goToFragment(SpecialAssistanceFragment.newInstance(), getString(R.string.assistenze_speciali));
                    break;
                case R.id.faq:
                    mListener.goToFragment(FAQFragment.newInstance(), getString(R.string.faq));
                    break;
                case R.id.famiglie:
                    mListener.goToFragment(FamiliesFragment.newInstance(), getString(R.string.famiglie_e_minori));
                    break;
            }
        };

        rootView.findViewById(R.id.news).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.vip_lounge).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.area_meeting).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.youfirst).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.tutorial).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.shopping).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.contatti).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.tips_claims).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.mappa).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.credits).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.assistenze).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.faq).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.famiglie).setOnClickListener(onClickListener);

        // Tab names must match exactly, case included. "News" and "Twitter" open the same
        // fragment, with true and false respectively. "Suggerimenti" opens TipsClaimsFragmentStep1
        // directly, while tapping the suggestions entry goes through goToSuggestions and a fetched
        // URL.
        if (tabName != null) {
            if (tabName.equals("News"))
                mListener.goToFragment(NewsListFragment.newInstance(true), getString(R.string.news_e_tweet));
            if (tabName.equals("Twitter"))
                mListener.goToFragment(NewsListFragment.newInstance(false), getString(R.string.news_e_tweet));
            if (tabName.equals("Vip"))
                mListener.goToFragment(NewMblVipLoungeFragment.newInstance(), getString(R.string.mbl_vip_lounge_title));
            if (tabName.equals("Meeting"))
                mListener.goToFragment(NewAreaMeetingFragment.newInstance(), getString(R.string.area_meeting_title));
            if (tabName.equals("Youfirst"))
                goToYoufirst();
            if (tabName.equals("Negozi"))
                mListener.goToFragment(ShoppingFragment.newInstance(), getString(R.string.negozi_e_ristorazione));
            if (tabName.equals("Suggerimenti"))
                mListener.goToFragment(TipsClaimsFragmentStep1.newInstance(), getString(R.string.segnalazioni));
            if (tabName.equals("Contatti"))
                mListener.goToFragment(ContactsFragment.newInstance(), getString(R.string.contatti));
        }

        return rootView;
    }

    /**
     * Fetches the suggestions URL and opens SuggestionsFragment with it. The isAdded check stops
     * navigation, and the getString call that would throw, if the fragment has been detached
     * before the reply comes back.
     */
    private void goToSuggestions() {
        APIClientManager.getInstance(context).getSuggestionsAndComplaintsUrl(new ResultsListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (isAdded()) mListener.goToFragment(SuggestionsFragment.newInstance(data), getString(R.string.segnalazioni));
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Same pattern as goToSuggestions: fetch the Youfirst service URL, then open YoufirstFragment
     * with it while still attached.
     */
    private void goToYoufirst() {
        APIClientManager.getInstance(context).getYoufirstVipServiceUrl(new ResultsListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (isAdded()) mListener.goToFragment(YoufirstFragment.newInstance(data), getString(R.string.youfirst));
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

}
