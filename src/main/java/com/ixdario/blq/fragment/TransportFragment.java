/*
 * Shows a transport screen with a banner slider on top and a list of grouped content rows below.
 * onCreateView builds the view and sizes the slider once layout has run. populateData requests the
 * transport contents and hands them to populateData2, which fills the slider on the first load and
 * appends header and item rows to the inherited list. onStart and onStop start and stop the
 * slider's auto cycle, which runs only when more than one banner is loaded.
 */
package com.ixdario.blq.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Banner;
import com.ixdario.blq.RESTClient.model.Contents;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataContentToPageGrey;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataTextStyle;
import com.ixdario.blq.utils.InvokeTwoData;

public class TransportFragment extends AdapterDataGenericFragment {

    /**
     * Banner carousel, filled by populateData2 and auto-cycled only while started and holding more
     * than one banner.
     */
    private SliderLayout sliderShowBanner;
    /**
     * Container around the slider; it is removed from layout entirely when the contents carry no
     * banners.
     */
    private FrameLayout bannerFrame;
    /**
     * Last contents received from the server; null until the first successful load, which is what
     * onStart checks before restarting the cycle.
     */
    private Contents mContents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public static TransportFragment newInstance() {
        TransportFragment fragment = new TransportFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String screen = "Trasporti - Home";
        mFirebaseAnalytics.setCurrentScreen(getActivity(), screen, null /* class override */);

        // The listener is notified only when one is attached; the index is passed as given.
        if (mListener != null) mListener.goToItemAtIndex(3);

        // The layout id is set before the superclass's onCreateView runs, so the inherited view
        // setup sees this screen's layout.
        resource = R.layout.fragment_transport;

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        bannerFrame = (FrameLayout) rootView.findViewById(R.id.bannerFrame);

        sliderShowBanner = (SliderLayout) rootView.findViewById(R.id.sliderBanner);

        sliderShowBanner.stopAutoCycle();
        sliderShowBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShowBanner.setDuration(4000);
        sliderShowBanner.setCustomIndicator((PagerIndicator) rootView.findViewById(R.id.custom_indicator_banner));
        sliderShowBanner.stopAutoCycle();

        // The placeholder image's height is known only after the first layout pass, so the slider
        // is resized from a one-shot global layout listener rather than directly here.
        sliderShowBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Ensure you call it only once :
                sliderShowBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ImageView banner = (ImageView) rootView.findViewById(R.id.banner);

                // The slider takes the height of the placeholder banner image
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sliderShowBanner.getLayoutParams();
                params.height = banner.getMeasuredHeight();
                sliderShowBanner.setLayoutParams(params);

                // The placeholder is hidden after its height is copied, which leaves the slider in
                // the space the placeholder measured.
                banner.setVisibility(View.GONE);

            }
        });

        return rootView;
    }

    @Override
    protected void populateData() {
        APIClientManager.getInstance(context).getContentTransport(new ResultsListener<Contents>() {
            @Override
            public void onSuccess(Contents contents) {
                // The response can arrive after the fragment is detached. In that case, or when
                // contents is null, nothing is stored and no views are touched.
                if (isAdded() && contents != null) {
                    mContents = contents;

                    populateData2();
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Reads mContents, so this must run only after a successful load has set it.
     */
    private void populateData2() {
        // getCurrentSlider throws while the slider has no slides, so the banners are added only then
        try{
            sliderShowBanner.getCurrentSlider();
        }catch (Exception e){


            // Each banner becomes one slide whose description holds its link, and the click
            // handler below reads that link back.
            for (Banner bannerItem : mContents.getContent().getBanners()) {
                DefaultSliderView textSliderView = new DefaultSliderView(context);
                textSliderView
                        .description(bannerItem.getLink()) // legge il link
                        .image(bannerItem.getImageUrl())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                                // Tapping a banner with no link does nothing. A link that no
                                // installed app can open is dropped by the catch, so the tap does
                                // nothing rather than crashing.
                                if (slider.getDescription() == null) return;
                                Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getDescription()));
                                try {
                                    startActivity(launch);
                                } catch (ActivityNotFoundException ignored) {
                                }
                            }
                        });


                sliderShowBanner.addSlider(textSliderView);
            }
            // With one or more banners the slider is shown; with zero banners the whole banner
            // frame is removed.
            if(mContents.getContent().getBanners().size() > 0){
                sliderShowBanner.setVisibility(View.VISIBLE);
            } else {
                bannerFrame.setVisibility(View.GONE);
            }
            // Auto cycling needs at least two banners. With exactly one banner, the slide stays
            // still.
            if(mContents != null && mContents.getContent() != null && mContents.getContent().getBanners() != null && mContents.getContent().getBanners().size() > 1){
                sliderShowBanner.startAutoCycle();
            }
        }


        // Each subcategory adds an uppercased title row, followed by one grey row per child. For
        // example, two subcategories with three children each append eight rows.
        for (Contents subCat : mContents.getSubContents()) {
            mList.add(new AdapterDataTextStyle(subCat.getContent().getTitle().toUpperCase(), R.style.TextAppearance_PrimaryNightWhite_Bold16));

            for (Contents cat : subCat.getSubContents()) {
                mList.add(
                        new AdapterDataContentToPageGrey(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                            @Override
                            public Void call(AdapterDataActionHandler handler, AdapterDataGenericElement data) {
                                // On tap, the value wrapped with the child's title when the row
                                // was built is read back and passed to openTransport.
                                handler.openTransport(((AdapterDataContentToPageGrey)data).getValue().getValue());
                                return null;
                            }
                        },
                        new AdapterDataGenericTextData<>(cat.getContent().getTitle(),cat.getContent()),
                        cat.getContent().getId().toString())
                );
            }
        }

        // The adapter is refreshed once, after all rows have been appended.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Cycling is stopped while the fragment is not visible.
        if (sliderShowBanner != null) sliderShowBanner.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onStart() {
        // On return, cycling restarts only if contents are loaded and hold more than one banner.
        // Before the first load mContents is null, so nothing starts.
        if (sliderShowBanner != null && mContents != null && mContents.getContent() != null && mContents.getContent().getBanners() != null && mContents.getContent().getBanners().size() > 1)
            sliderShowBanner.startAutoCycle();
        super.onStart();
    }
}
