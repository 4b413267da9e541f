/*
 * Shows the area meeting web page in a JavaScript-enabled WebView and decides, link by link,
 * whether a tapped URL stays inside it or goes to another app through an ACTION_VIEW intent.
 * onCreateView builds the view once, shows the shared progress indicator and hides it when a page
 * finishes loading. onViewCreated wires the button that opens AreaMeetingStep1Fragment through
 * mListener.
 */
package com.ixdario.blq.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;

public class NewAreaMeetingFragment extends GenericFragment {

    /**
     * Read from APIClientManager once, when the fragment object is created.
     */
    private String mUrl = APIClientManager.getInstance(context).getMeetingUrl();
    /**
     * Holds the path of mUrl, the page first loaded. Every tapped link is matched against it.
     */
    private String originalUrlPath;

    public static NewAreaMeetingFragment newInstance() {
        NewAreaMeetingFragment fragment = new NewAreaMeetingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Area Meeting - Home", null);

        // rootView is inflated only while null, so a repeated onCreateView reuses the same WebView
        // and its page rather than loading it again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_webview_meeting, container, false);

            APIClientManager.getInstance(context).showProgress();

            WebView webview = (WebView) rootView.findViewById(R.id.webView);
            webview.getSettings().setJavaScriptEnabled(true);

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("MBL", "Processing webview url click...");

                    // Taken from the first loaded URL on the first tapped link and kept for later
                    // links.
                    if (originalUrlPath == null) {
                        Uri uri = Uri.parse(mUrl);
                        originalUrlPath = uri.getPath();
                    }

                    String urlPath = Uri.parse(url).getPath();

                    // Substring test on paths: with a starting path /a/meet, a link to
                    // /a/meet/step2 loads in place while /b/info goes to another app; a URI with
                    // no path also goes out.
                    if(urlPath != null && urlPath.contains(originalUrlPath)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Log.w("MBL", "No app can open url: " + url, e);
                        }
                    }

                    // True in both branches, so the WebView does no default loading of its own
                    // beyond the loadUrl call above.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("MBL", "Finished loading URL: " + url);
                    APIClientManager.getInstance(context).hideProgress();
                }
            });

            webview.loadUrl(mUrl);

        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaMeetingStep1Fragment fragment = AreaMeetingStep1Fragment.newInstance();
                mListener.goToFragment(fragment, getString(R.string.area_meeting));
            }
        });
    }

}
