/*
 * Shows an HTML string in a WebView, with the string passed through the arguments bundle.
 * newInstance stores it under ARG_HTML, onCreate reads it into mHtml, and onCreateView loads it
 * into the view, which is reused on later calls.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdario.blq.R;

public class WebViewFragment extends GenericFragment {
    private static final String ARG_HTML = "html";

    private String mHtml;

    public static WebViewFragment newInstance(String html) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HTML, html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, mHtml stays null.
            mHtml = getArguments().getString(ARG_HTML);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String screen = "Informativa privacy";
        mFirebaseAnalytics.setCurrentScreen(getActivity(), screen, null /* class override */);

        // The view and its loaded page are kept, so the HTML is loaded only the first time, while
        // the screen name is still logged on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);

            WebView webView = (WebView) rootView.findViewById(R.id.webView);
            // The charset is given as the encoding so non-ASCII characters in the HTML render
            // correctly.
            webView.loadDataWithBaseURL(null, mHtml, "text/html", "UTF-8", null);
        }
        return rootView;
    }
}
