/*
 * Loads mUrl, passed through newInstance's bundle, into a WebView with JavaScript on, and shows
 * the API client's progress indicator until a page finishes. On the first link tap the path of
 * mUrl is worked out and kept in originalUrlPath. Each tap's path is then compared with it to
 * choose between loading inside the WebView and handing the link off.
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
 * Shows the YouFirst VIP service page of the given URL in a WebView. Links under that URL's
 * path stay inside the WebView; all others open through ACTION_VIEW.
 */
public class YoufirstFragment extends GenericFragment {

    private static final String ARG_URL = "url";
    private String mUrl;
    private String originalUrlPath;

    public static YoufirstFragment newInstance(String url) {
        YoufirstFragment fragment = new YoufirstFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Youfirst - WebView", null);
        // Built once. Coming back to the fragment reuses rootView without reloading the page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);

            // Hidden only in onPageFinished.
            APIClientManager.getInstance(context).showProgress();

            WebView view = (WebView) rootView.findViewById(R.id.webView);
            view.getSettings().setJavaScriptEnabled(true);

            view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("Youfirst", "Processing webview url click...");
                    // Computed lazily on the first tap and kept for the fragment's life. mUrl is
                    // set in onCreate, so it is known by then.
                    if (originalUrlPath == null) {
                        originalUrlPath = Uri.parse(mUrl).getPath();
                    }
                    String currentPage = Uri.parse(url).getPath();
                    if (currentPage != null && currentPage.contains(originalUrlPath)) {
                        view.loadUrl(url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    // Returning true tells the WebView the tap is handled here, so it does not
                    // also load the URL itself.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("Youfirst", "Finished loading URL: " + url);
                    APIClientManager.getInstance(context).hideProgress();
                }
            });
            view.loadUrl(mUrl);
        }

        return rootView;
    }
}
