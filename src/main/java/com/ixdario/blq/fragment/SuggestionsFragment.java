/*
 * Shows a URL passed as a fragment argument in a WebView, after wiping all stored cookies, and
 * decides per link whether to load it in place or open it externally. Same-host links whose path
 * contains, or is contained in, the current base path stay in the view, and before loading they go
 * through checkLogin. checkLogin logs in through APIClientManager when the link carries both a
 * username and a token, then refreshes the activity's options menu. mUrl and mHost are set in
 * onCreate from the arguments. mUrl can later be replaced by a clicked link.
 */
package com.ixdario.blq.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.LoginResult;

public class SuggestionsFragment extends GenericFragment {

    private String mUrl;
    private String mHost;
    /**
     * Bundle key under which newInstance stores the start URL and onCreate reads it back.
     */
    private static final String ARG_URL = "url";

    public static SuggestionsFragment newInstance(String url) {
        SuggestionsFragment fragment = new SuggestionsFragment();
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
        // When no URL argument was given, mHost stays null, and equalsIgnoreCase(null) is false,
        // so no link would then count as same host.
        if (mUrl != null) {
            mHost = Uri.parse(mUrl).getHost();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Reclami - WebView", null);

        mFirebaseAnalytics.logEvent("Reclami_view", null);

        if ( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);

            APIClientManager.getInstance(this.context).showProgress();

            // All cookies are removed before the first page loads, so that page starts without any
            // earlier web session.
            clearCookies();

            WebView webView = (WebView) rootView.findViewById(R.id.webView);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("Suggestions", "Processing webview url click...");
                    // A start URL carrying a "url" parameter is replaced by the clicked URL
                    boolean hasUrlParameter = Uri.parse(mUrl).getQueryParameter("url") == null ? false : true;
                    mUrl = hasUrlParameter ? url : mUrl;

                    String urlHost = Uri.parse(url).getHost();
                    boolean sameHost = urlHost != null && urlHost.equalsIgnoreCase(mHost);

                    String urlPath = Uri.parse(url).getPath();
                    String origPath = Uri.parse(mUrl).getPath();
                    // The check runs both ways: with base path "/reclami/form", a link to
                    // "/reclami" also stays because the base contains it.
                    if (sameHost && urlPath != null && origPath != null && (urlPath.contains(origPath) || origPath.contains(urlPath))) {
                        // Runs before loadUrl; the login outcome only arrives through its
                        // listener, and the page load does not wait for it.
                        checkLogin(url);

                        view.loadUrl(url);
                    } else {
                        SuggestionsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("Suggestions", "Finished loading URL: " + url);

                    APIClientManager.getInstance(SuggestionsFragment.this.context).hideProgress();
                }
            });
            webView.loadUrl(mUrl);

            return rootView;
        } else {
            return rootView;
        }
    }

    /**
     * Starts a login only when the URL has both a username and a token query parameter, each
     * non-null and non-empty. Otherwise it does nothing.
     */
    private void checkLogin(String url) {
        String username = Uri.parse(url).getQueryParameter("username");
        String token = Uri.parse(url).getQueryParameter("token");

        boolean usernamePresent = false;
        if (username != null) {
            if (!username.isEmpty()) {
                usernamePresent = true;
            }
        }

        boolean tokenPresent = false;
        if (token != null) {
            if (!token.isEmpty()) {
                tokenPresent = true;
            }
        }

        if (usernamePresent && tokenPresent) {
            APIClientManager.getInstance(context).login(username, token, new ResultsListener<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    // The activity can be gone by the time the result arrives, so the menu is
                    // refreshed only while the fragment still has one.
                    if (SuggestionsFragment.this.getActivity() != null) {
                        SuggestionsFragment.this.getActivity().invalidateOptionsMenu();
                    }
                }

                // A failed login is ignored: the page has already been loaded and nothing is shown
                // to the user.
                @Override
                public void onFailure(Throwable e) {

                }
            });
        }
    }

    private void clearCookies() {
        // LOLLIPOP_MR1 is API 22; from there the CookieManager is cleared directly and flush
        // writes the change to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // API 22 and above
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // API 21 and below
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this.context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }
}
