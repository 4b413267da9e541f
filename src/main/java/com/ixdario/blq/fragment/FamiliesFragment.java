/*
 * Loads the families page URL from APIClientManager into a WebView with JavaScript enabled. A
 * progress indicator stays visible until a page finishes, and each link tap goes through
 * shouldOverrideUrlLoading to decide where it opens.
 */
package com.ixdario.blq.fragment;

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

/**
 * Shows the families page in a WebView. Links on the same host under the families page path stay inside the
 * WebView; all others open through ACTION_VIEW.
 */
public class FamiliesFragment extends GenericFragment {

    private String mUrl;
    /**
     * Path of mUrl, computed on the first intercepted link and unchanged afterwards.
     */
    private String originalUrlPath;

    public static FamiliesFragment newInstance() {
        return new FamiliesFragment();
    }

    public FamiliesFragment() {
        // Fixed at construction; later views of the same fragment object reuse this URL.
        mUrl = APIClientManager.getInstance(context).getFamiliesUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"Famiglie e minori - WebView",null);
        // A reused rootView keeps its WebView and page, so the setup and load below happen once
        // per view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);

            // Closed by hideProgress in onPageFinished.
            APIClientManager.getInstance(context).showProgress();

            WebView view = (WebView) rootView.findViewById(R.id.webView);
            view.getSettings().setJavaScriptEnabled(true);

            view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("FamiliesFragment", "Processing webview url click...");

                    // The families page URL sets the reference path for the fragment's
                    // lifetime. With /famiglie as the reference, /famiglie/minori loads here and
                    // /news opens externally.
                    if (originalUrlPath == null) {
                        originalUrlPath = Uri.parse(mUrl).getPath();
                    }

                    String originalHost = Uri.parse(mUrl).getHost();
                    // Hosts match case-insensitively. A null host on the families URL sends every
                    // link outside.
                    boolean sameHost = originalHost != null && originalHost.equalsIgnoreCase(Uri.parse(url).getHost());
                    String currentPage = Uri.parse(url).getPath();
                    // contains matches the reference anywhere in the path, so /x/famiglie/y also
                    // stays inside.
                    if (sameHost && originalUrlPath != null && currentPage != null && currentPage.contains(originalUrlPath)) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Any app that handles ACTION_VIEW for the URL receives it.
                        startActivity(intent);
                    }
                    // Always true, so the WebView never performs the navigation itself.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("FamiliesFragment", "Finished loading URL: " + url);
                    APIClientManager.getInstance(context).hideProgress();
                }

            });

            view.loadUrl(mUrl);
        }

        return rootView;
    }
}
