/*
 * Builds the parking home screen: a tab bar over a pager of parking lists, a box with the user's
 * reservation count, and a banner slideshow. onCreate starts the parking request and onCreateView
 * builds the views. The request's success callback fills the pager adapter and the slides, so it
 * relies on those views already being assigned. onStart and onStop resume and pause slide cycling,
 * which runs only with at least two banners.
 */
package com.ixdario.blq.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.tabs.TabLayout;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.AllParking;
import com.ixdario.blq.RESTClient.model.Banner;
import com.ixdario.blq.RESTClient.model.ReservationCounters;
import com.ixdario.blq.adapter.ParkingPageAdapter;

import java.util.ArrayList;

public class ParkingNewFragment extends GenericFragment {
    /**
     * Last successful parking response; onStart reads its banners to decide whether to restart
     * cycling.
     */
    private AllParking allParking;
    private FrameLayout bannerFrame;
    private SliderLayout sliderShowBanner;
    /**
     * Placeholder image, assigned in the first layout pass; its measured height sizes the slider,
     * and it is hidden once banners load.
     */
    ImageView banner;
    ViewPager viewPager;

    public static ParkingNewFragment newInstance(){
        ParkingNewFragment fragment = new ParkingNewFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is requested once per fragment instance, not on each view creation, so returning to
        // a cached view does not reload it.
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Parcheggi - Home", null);
        mFirebaseAnalytics.logEvent("Parcheggi_view", null);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_parking_new, container, false);
            TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
            viewPager = (ViewPager) rootView.findViewById(R.id.pager);
            // Page swipes update the selected tab; the tab listener below covers the other
            // direction.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Without an adapter, before data arrives or after a failed load, a tab tap
                    // leaves the pager where it is.
                    if (viewPager.getAdapter() != null){
                        viewPager.setCurrentItem(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        // This part runs outside the rootView check, so the login state and the reservation count
        // are refreshed each time the view is created.
        View reservationBox = rootView.findViewById(R.id.reservation_box);
        reservationBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingReservationListFragment fragment = ParkingReservationListFragment.newInstance();
                mListener.goToFragment(fragment, getString(R.string.mie_prenotazioni_parcheggi_title));
            }
        });
        TextView reservationText = (TextView) rootView.findViewById(R.id.reservation_text);
        if (APIClientManager.getInstance(context).isLoggedIn()) {
            reservationBox.setVisibility(View.VISIBLE);
            APIClientManager.getInstance(context).getReservationCounters(new ResultsListener<ReservationCounters>(){
                @Override
                public void onSuccess(ReservationCounters result) {
                    if (isAdded() && result != null) {
                        reservationText.setText(result.getParkingReservationCount().toString());
                    }
                }
                @Override
                public void onFailure(Throwable t) {
                    // Checked because the callback can arrive after the fragment is detached, when
                    // getString throws IllegalStateException.
                    if (isAdded()) {
                        reservationText.setText(getString(R.string.unknow));
                    }
                }
            });
        } else {
            reservationBox.setVisibility(View.GONE);
        }
        bannerFrame = (FrameLayout) rootView.findViewById(R.id.bannerFrame);
        sliderShowBanner = (SliderLayout) rootView.findViewById(R.id.sliderBanner);
        // Cycling stays off until slides exist; getData and onStart start it only when there is
        // more than one banner.
        sliderShowBanner.stopAutoCycle();
        sliderShowBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShowBanner.setDuration(4000);
        sliderShowBanner.setCustomIndicator((PagerIndicator) rootView.findViewById(R.id.custom_indicator_banner));
        // Runs on the first layout pass only, because the listener removes itself; without that
        // removal the height would be reset on every layout.
        sliderShowBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sliderShowBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                banner = (ImageView) rootView.findViewById(R.id.banner);
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) sliderShowBanner.getLayoutParams();
                // The slider takes the placeholder image's measured height, for example 300 px, so
                // the slides fill the same space the banner image reserves.
                p.height = banner.getMeasuredHeight();

                sliderShowBanner.setLayoutParams(p);
            }
        });
        return rootView;
    }


    @Override
    public void onStop() {
        if(sliderShowBanner != null) {
            sliderShowBanner.stopAutoCycle();
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        // A single banner is not cycled; with two or more, cycling resumes when the screen becomes
        // visible again.
        if (sliderShowBanner != null && allParking != null && allParking.getBanners() != null && allParking.getBanners().size() > 1) {
            sliderShowBanner.startAutoCycle();
        }
        super.onStart();
    }

    public void getData(){
        // On success the response is stored, the pager gets its adapter and the slides are added
        // once; onFailure changes nothing, so the pager keeps no adapter.
        APIClientManager.getInstance(context).getParkings(new ResultsListener<AllParking>() {
            @Override
            public void onSuccess(AllParking result) {
                if (isAdded() && result != null) {
                    allParking = result;
                    if (getActivity() != null) {
                        // The adapter gets a new list copied from the response and the activity's
                        // fragment manager; this step is skipped when the fragment has no
                        // activity.
                        ParkingPageAdapter adapter = new ParkingPageAdapter(getActivity().getSupportFragmentManager(), new ArrayList<>(allParking.getParkings()));
                        viewPager.setAdapter(adapter);
                    }
                    try {
                        // Used only as a test: if the slider already has slides the call succeeds
                        // and the catch block is skipped, so a repeated load does not add the
                        // slides twice.
                        sliderShowBanner.getCurrentSlider();
                    }catch (Exception e) {
                        // The slider has no slides yet: fill it with the banners
                        for (Banner banner : result.getBanners()) {
                            DefaultSliderView textSliderView = new DefaultSliderView(context);
                            // The banner's link is stored as the slide description so the click
                            // handler can read it back from the slider.
                            textSliderView
                                    .description(banner.getLink())
                                    .image(banner.getImageUrl())
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(slider.getDescription()));
                                            startActivity(intent);
                                        }
                                    });

                            sliderShowBanner.addSlider(textSliderView);
                        }

                        if ((result.getBanners().size() > 0)) {
                            // INVISIBLE rather than GONE keeps the placeholder's space in the
                            // layout, and that space is the height the slider copied.
                            banner.setVisibility(View.INVISIBLE);
                            bannerFrame.setVisibility(View.VISIBLE);
                            sliderShowBanner.setVisibility(View.VISIBLE);
                        } else {
                            if (bannerFrame != null) {
                                bannerFrame.setVisibility(View.GONE);
                            }
                        }
                        if (allParking != null && allParking.getBanners() != null && allParking.getBanners().size() > 1) {
                            sliderShowBanner.startAutoCycle();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }
}
