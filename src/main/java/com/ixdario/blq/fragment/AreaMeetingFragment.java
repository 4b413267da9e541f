/*
 * Shows one content page: HTML text in a WebView and its images in a slider, followed by buttons
 * that start the quote request flow. After the layout is inflated, it fetches the other contents
 * list from the API and picks the entry with contentId. On success, populateView renders the text
 * and adds the images. The slider takes its height from a banner ImageView once layout has
 * happened, and the banner is then hidden. Auto-cycling runs only when there are at least two
 * images; it stops in onStop and starts again in onStart.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.RESTClient.model.Contents;
import com.ixdario.blq.RESTClient.model.Image;

public class AreaMeetingFragment extends ContentGenericFragment {

    private WebView webView;

    private SliderLayout sliderShow;

    private Button buttonBottom;

    private Button buttonTop;

    /**
     * Null until getContentOther succeeds, which is why onStart checks it before reading images.
     */
    private Content content;

    /**
     * Id of the entry that getContentWithId picks out of the fetched Contents.
     */
    private Integer contentId = 62145;

    public static AreaMeetingFragment newInstance() {
        AreaMeetingFragment fragment = new AreaMeetingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_area_meeting, container, false);
        webView = rootView.findViewById(R.id.webView);

        sliderShow = rootView.findViewById(R.id.slider);
        // Cycling stays off here; populateView starts it only once it knows there are at least two
        // images.
        sliderShow.stopAutoCycle();
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShow.setDuration(4000);
        sliderShow.setCustomIndicator((PagerIndicator) rootView.findViewById(R.id.custom_indicator));

        // Runs after layout, when the banner has a measured height, and removes itself first so it
        // runs only once. The cast requires the slider's layout params to be FrameLayout params.
        sliderShow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout(){
                sliderShow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageView distractor = rootView.findViewById(R.id.banner);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)sliderShow.getLayoutParams();
                // The banner serves only as a size reference; the slider takes on its height
                // before the banner is hidden.
                params.height= distractor.getMeasuredHeight();
                sliderShow.setLayoutParams(params);
                //the view will not be visible
                distractor.setVisibility(View.GONE);
            }
        });

        // The request is asynchronous. populateView runs only from the success callback; on
        // failure the error is only logged and the page stays empty.
        APIClientManager.getInstance(context).getContentOther(new ResultsListener<Contents>() {
            @Override
            public void onSuccess(Contents _contents) {
                content = getContentWithId(contentId,_contents);
                populateView();
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("AreaMeetingFragment", "getContentOther failed", error);
            }
        });

        buttonBottom = rootView.findViewById(R.id.buttonBottom);
        buttonTop = rootView.findViewById(R.id.buttonTop);
        // One listener is shared by the top and bottom buttons, so both open the same first step.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaMeetingStep1Fragment fragment = AreaMeetingStep1Fragment.newInstance();
                mListener.goToFragment(fragment, getString(R.string.richiesta_preventivo));
            }
        };
        buttonBottom.setOnClickListener(listener);
        buttonTop.setOnClickListener(listener);
        return rootView;
    }

    private void populateView() {
        // The content's text is loaded as an HTML string with UTF-8 encoding, not as a URL.
        webView.loadDataWithBaseURL(null, content.getText(), "text/html", "UTF-8", null);

        // Images are added only when this probe throws. So if populateView runs again after the
        // slider already has slides, the images are not added a second time.
        try
        {
            // throws while the slider has no slides yet
            sliderShow.getCurrentSlider();
        }catch(Exception ex) {
            if (content.getImages() != null) {
                for (Image image : content.getImages()) {
                    DefaultSliderView textSliderView = new DefaultSliderView(context);
                    textSliderView.image(image.getImageUrl()).setScaleType(BaseSliderView.ScaleType.Fit);
                    sliderShow.addSlider(textSliderView);
                }
            }
            // Auto-cycling starts only for two or more images; a single image stays still.
            if (content != null && content.getImages() != null && content.getImages().size() > 1) {
                sliderShow.startAutoCycle();
            }
        }
    }

    @Override
    public void onStop() {
        if(sliderShow != null)
        {
            sliderShow.stopAutoCycle();
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        // Restarts cycling when the fragment comes back to the foreground, under the same
        // two-or-more-images rule, after onStop paused it.
        if(sliderShow != null && content != null && content.getImages() != null && content.getImages().size() > 1)
        {
            sliderShow.startAutoCycle();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        // Reports this screen to Firebase Analytics on each resume.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Area Meeting - Home", null);
        super.onResume();
    }
}
