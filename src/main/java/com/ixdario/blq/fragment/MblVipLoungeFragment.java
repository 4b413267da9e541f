/*
 * Builds a lounge landing page: it fetches a content list from APIClientManager, selects the entry
 * with contentId, and fills a WebView with its HTML, a header image slider and a clickable banner
 * slider. Two one-shot layout listeners give each slider the measured height of a placeholder
 * image, then hide that placeholder. The top and bottom buttons both open the first reservation
 * step. For logged-in users, a box shows the reservation count and opens the reservation list.
 * Auto-cycling runs only for sliders with more than one item; it is stopped in onStop and
 * restarted in onStart.
 */
package com.ixdario.blq.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Banner;
import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.RESTClient.model.Contents;
import com.ixdario.blq.RESTClient.model.Image;
import com.ixdario.blq.RESTClient.model.ReservationCounters;

public class MblVipLoungeFragment extends ContentGenericFragment {
    private LinearLayout    reservationBox;
    private TextView        reservationText;
    private SliderLayout    sliderShow;
    private SliderLayout    sliderShowBanner;
    private WebView         webView;
    private FrameLayout     bannerFrame;
    /**
     * Fixed id that getContentWithId uses to select this page's entry from the getContentOther
     * result.
     */
    private Integer         contentId = 62144;
    /**
     * Stays null until getContentOther succeeds; onStart checks it before restarting the sliders.
     */
    private Content         content;
    private Button          buttonTop;
    private Button          buttonBottom;

    public MblVipLoungeFragment() {
    }

    public static MblVipLoungeFragment newInstance() {
        return new MblVipLoungeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Vip Lounge - Home", null);
        rootView = inflater.inflate(R.layout.fragment_mbl_vip_lounge, container, false);

        webView = rootView.findViewById(R.id.webView);
        bannerFrame = rootView.findViewById(R.id.bannerFrame);
        sliderShow = rootView.findViewById(R.id.slider);
        // Cycling stays off until populateView knows there is more than one image; each slide
        // lasts 4000 ms once it starts.
        sliderShow.stopAutoCycle();
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShow.setDuration(4000);
        PagerIndicator indicator = rootView.findViewById(R.id.custom_indicator);
        sliderShow.setCustomIndicator(indicator);
        // Runs after the first layout pass, when the placeholder header has a measured height. It
        // removes itself first so the resize happens only once.
        sliderShow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sliderShow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageView image = rootView.findViewById(R.id.header);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sliderShow.getLayoutParams();
                // Copies the placeholder's height to the slider; for example, a header measured at
                // 600 px makes the slider 600 px tall.
                params.height = image.getMeasuredHeight();
                sliderShow.setLayoutParams(params);
                // The banner slider starts hidden; populateView makes it VISIBLE again only when
                // the content has banners.
                sliderShowBanner.setVisibility(View.GONE);
                image.setVisibility(View.GONE);
            }
        });

        // This field is assigned after the header listener is registered. That is fine because the
        // listener runs on a later layout pass, by which time the field is set.
        sliderShowBanner = rootView.findViewById(R.id.sliderBanner);
        sliderShowBanner.stopAutoCycle();
        sliderShowBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShowBanner.setDuration(4000);
        PagerIndicator indicatorBanner = rootView.findViewById(R.id.custom_indicator_banner);
        sliderShowBanner.setCustomIndicator(indicatorBanner);
        sliderShowBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sliderShowBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageView image = rootView.findViewById(R.id.banner);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sliderShowBanner.getLayoutParams();
                params.height = image.getMeasuredHeight();
                sliderShowBanner.setLayoutParams(params);
                image.setVisibility(View.GONE);
            }
        });

        // On success the matching entry is stored and the view is filled; the failure handler is
        // empty, so the inflated layout is left as it is.
        APIClientManager.getInstance(context).getContentOther(new ResultsListener<Contents>() {
            @Override
            public void onSuccess(Contents result) {
                content = getContentWithId(contentId, result);
                populateView();
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });

        buttonBottom = rootView.findViewById(R.id.buttonBottom);
        buttonTop = rootView.findViewById(R.id.buttonTop);

        // One listener is shared by both buttons, so top and bottom lead to the same first
        // reservation step.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MblVipLoungeStep1Fragment fragment = MblVipLoungeStep1Fragment.newInstance();
                mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title));
            }
        };
        buttonBottom.setOnClickListener(listener);
        buttonTop.setOnClickListener(listener);

        reservationBox = rootView.findViewById(R.id.reservation_box);
        reservationBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MblVipLoungeReservationListFragment fragment = MblVipLoungeReservationListFragment.newInstance();
                mListener.goToFragment(fragment, getString(R.string.mie_prenotazioni_vip_lounge_title));
            }
        });

        reservationText = rootView.findViewById(R.id.reservation_text);

        // The reservation box is shown, and its count requested, only for a logged-in user.
        if (APIClientManager.getInstance(context).isLoggedIn()) {
            reservationBox.setVisibility(View.VISIBLE);
            APIClientManager.getInstance(context).getReservationCounters(new ResultsListener<ReservationCounters>() {
                @Override
                public void onSuccess(ReservationCounters result) {
                    reservationText.setText(result.getMblVipLoungeReservationCount().toString());
                }

                @Override
                public void onFailure(Throwable t) {
                    // On failure, a placeholder string replaces the count.
                    if (isAdded()) reservationText.setText(getString(R.string.unknow));
                }
            });
        }
        else {
            reservationBox.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void populateView() {
        // With a null base URL and UTF-8 encoding, the content's HTML is rendered as given.
        webView.loadDataWithBaseURL(null, content.getText(), "text/html", "UTF-8", null);

        // The code relies on getCurrentSlider throwing while the slider has no slides. The catch
        // branch therefore fills the slider only the first time, and a later call to populateView
        // leaves existing slides as they are instead of adding duplicates.
        try {
            sliderShow.getCurrentSlider();
        }
        catch (Exception ex) {
            for (Image image : content.getImages()) {
                DefaultSliderView textSliderView = new DefaultSliderView(context);

                textSliderView
                        .image(image.getImageUrl())
                        .setScaleType(BaseSliderView.ScaleType.Fit);

                sliderShow.addSlider(textSliderView);
            }
            // With a single image the slider stays still; only two or more images start cycling.
            if (content != null && content.getImages() != null && content.getImages().size() > 1)
                sliderShow.startAutoCycle();
        }


        try {
            sliderShowBanner.getCurrentSlider();
        }
        catch (Exception ex) {
            for (Banner banner : content.getBanners()) {
                DefaultSliderView textSliderView = new DefaultSliderView(context);

                // The banner link is stored as the slide's description so the click handler can
                // read it back from the clicked slide and open it with ACTION_VIEW.
                textSliderView
                        .description(banner.getLink())
                        .image(banner.getImageUrl())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getDescription()));
                                startActivity(browserIntent);
                            }
                        });
                sliderShowBanner.addSlider(textSliderView);
            }
            // If there are banners, the slider hidden by the layout listener is shown again; if
            // there are none, the whole banner frame is removed from the layout.
            if (content.getBanners().size() > 0)
                sliderShowBanner.setVisibility(View.VISIBLE);
            else
                bannerFrame.setVisibility(View.GONE);
            if (content != null && content.getBanners() != null && content.getBanners().size() > 1)
                sliderShowBanner.startAutoCycle();
        }
    }

    @Override
    public void onStop() {
        // Cycling is stopped while the fragment is not visible; the null checks cover a stop
        // before onCreateView has run.
        if (sliderShow != null)
            sliderShow.stopAutoCycle();
        if (sliderShowBanner != null)
            sliderShowBanner.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onStart() {
        // Restarts cycling under the same more-than-one-item rule as populateView, and only once
        // content has loaded.
        if (sliderShow != null && content != null && content.getImages() != null && content.getImages().size() > 1)
            sliderShow.startAutoCycle();
        if (sliderShowBanner != null && content != null && content.getBanners() != null && content.getBanners().size() > 1)
            sliderShowBanner.startAutoCycle();
        super.onStart();
    }
}
