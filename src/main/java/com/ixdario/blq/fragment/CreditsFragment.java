/*
 * Loads the credits URL from APIClientManager into a WebView and shows a progress indicator until
 * a page finishes. Every link tap goes through shouldOverrideUrlLoading, which decides where it
 * opens.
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
 * Shows the credits page in a WebView. Links on its host and under its path stay inside the
 * WebView; all others open through ACTION_VIEW.
 */
public class CreditsFragment extends GenericFragment {

    private String mUrl;
    /**
     * Path of mUrl, filled on the first link tap and kept afterwards.
     */
    private String originalUrlPath;

    public static CreditsFragment newInstance() {
        return new CreditsFragment();
    }

    public CreditsFragment() {
        // The URL is read once when the fragment object is created, not each time a view is
        // created.
        mUrl = APIClientManager.getInstance(context).getCreditsUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"Credits - WebView",null);
        // The WebView and its client are set up only once; a reused rootView keeps its loaded
        // page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);

            // Balanced by hideProgress in onPageFinished, which runs after each finished page
            // load.
            APIClientManager.getInstance(context).showProgress();

            WebView view = (WebView) rootView.findViewById(R.id.webView);
            view.getSettings().setJavaScriptEnabled(true);

            view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("Credits", "Processing webview url click...");
                    // The host and path of the credits URL are the reference for the rest of
                    // this fragment's life. With /credits as the reference, /credits/team loads
                    // here and /about opens externally.
                    if (originalUrlPath == null) {
                        originalUrlPath = Uri.parse(mUrl).getPath();
                    }
                    String originalHost = Uri.parse(mUrl).getHost();
                    // The host comparison ignores case. If the credits URL has no host, every link
                    // opens externally.
                    boolean sameHost = originalHost != null && originalHost.equalsIgnoreCase(Uri.parse(url).getHost());
                    String currentPage = Uri.parse(url).getPath();
                    // The test is contains, not a prefix check, so a path such as /old/credits/x
                    // also loads here.
                    if (sameHost && originalUrlPath != null && currentPage != null && currentPage.contains(originalUrlPath)) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    // Returning true keeps the WebView from loading the URL by itself; this method
                    // has already loaded it or handed it off.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("Credits", "Finished loading URL: " + url);
                    APIClientManager.getInstance(context).hideProgress();
                }

            });
            view.loadUrl(mUrl);
        }

        return rootView;
    }

}
