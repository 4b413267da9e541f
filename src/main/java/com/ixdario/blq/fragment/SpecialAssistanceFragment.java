/*
 * Shows a single web page inside a WebView and routes each link the user follows. A link stays in
 * the view only when its host matches the start URL's host and its path contains the start URL's
 * path; any other link is handed to an external ACTION_VIEW intent. The APIClientManager progress
 * indicator is shown when the view is first built and hidden each time a page finishes. When
 * rootView is already set, the cached view is returned without loading the page again.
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

public class SpecialAssistanceFragment extends GenericFragment {

    private String originalUrlPath;

    private String originalUrlHost;

    /**
     * Read when the instance is constructed; it is both the first page loaded and the reference
     * for deciding which links stay in the WebView.
     */
    private String mUrl = APIClientManager.getInstance(this.context).getSpecialAssistanceUrl();

    public static SpecialAssistanceFragment newInstance() {
        SpecialAssistanceFragment fragment = new SpecialAssistanceFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Assistenze Speciali - WebView", null);

        if ( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);

            APIClientManager.getInstance(context).showProgress();

            WebView webView = (WebView) rootView.findViewById(R.id.webView);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("SpecialAssistance", "Processing webview url click...");

                    // The host and path of the initially loaded URL become the base kept inside the WebView
                    if (originalUrlPath == null) {
                        originalUrlPath = Uri.parse(mUrl).getPath();
                        originalUrlHost = Uri.parse(mUrl).getHost();
                    }

                    String urlPath = Uri.parse(url).getPath();
                    String urlHost = Uri.parse(url).getHost();
                    // A link with no host, such as a mailto: link, makes sameHost false and so
                    // opens outside the app.
                    boolean sameHost = urlHost != null && urlHost.equalsIgnoreCase(originalUrlHost);

                    // This uses contains, not a prefix check: with a start path "/assist", a link
                    // to "/it/assist/form" on the same host still loads in the view.
                    if (sameHost && urlPath != null && originalUrlPath != null && urlPath.contains(originalUrlPath) ) {
                        view.loadUrl(url);
                    } else {
                        SpecialAssistanceFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    // Returning true in both branches tells the WebView the app handled the URL,
                    // so the in-view case needs the explicit loadUrl above.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("SpecialAssistance", "Finished loading URL: " + url);

                    APIClientManager.getInstance(SpecialAssistanceFragment.this.context).hideProgress();
                }
            });
            webView.loadUrl(mUrl);

            return rootView;
        } else {
            return rootView;
        }
    }
}
