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
 * Shows the FAQ page in a WebView. Links under the FAQ URL's path on its host stay inside the WebView;
 * all others open through ACTION_VIEW.
 */
public class FAQFragment extends GenericFragment {

    private String mFaqUrl;
    private String originalUrlPath;

    public static FAQFragment newInstance() {
        return new FAQFragment();
    }

    public FAQFragment() {
        mFaqUrl = APIClientManager.getInstance(context).getFaqUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "FAQ - WebView", null);
        // Built once. Returning to the fragment reuses rootView without reloading the page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);
            // Hidden only when onPageFinished runs.
            APIClientManager.getInstance(context).showProgress();

            WebView view = (WebView) rootView.findViewById(R.id.webView);
            view.getSettings().setJavaScriptEnabled(true);

            view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("FAQ", "Processing webview url click...");
                    // The FAQ URL fixes the reference path. Later URLs on its host whose path
                    // contains it stay here: with /faq as the reference, /faq/item stays and /home
                    // opens externally.
                    if (originalUrlPath == null) {
                        originalUrlPath = Uri.parse(mFaqUrl).getPath();
                    }
                    String originalHost = Uri.parse(mFaqUrl).getHost();
                    boolean sameHost = originalHost != null && originalHost.equalsIgnoreCase(Uri.parse(url).getHost());
                    String currentPage = Uri.parse(url).getPath();
                    if (sameHost && originalUrlPath != null && currentPage != null && currentPage.contains(originalUrlPath)) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    // Returns true in both branches, so the WebView never loads the URL by itself.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("FAQ", "Finished loading URL: " + url);
                    APIClientManager.getInstance(context).hideProgress();
                }

            });
            view.loadUrl(mFaqUrl);
        }

        return rootView;
    }
}
