/*
 * Hosts a payment web page in a WebView and watches its navigation for outcome URLs. newInstance
 * stores the URL, order and user in the arguments, and onCreate reads them back before
 * onCreateView loads the URL. A cancel or failure URL leaves the screen through the base goBack. A
 * success URL opens PaymentSuccess with the same order and user. While each page loads, the host
 * MainActivity shows its progress indicator.
 */
package com.ixdario.blq.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdario.blq.MainActivity;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.UserInfo;

public class PaymentFragment  extends GenericFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_STEP = "step";
    private static final String ARG_ORDER = "order";
    private static final String ARG_USER = "user";

    private boolean mStep;
    private String mUrl;
    private Order mOrder;
    private UserInfo mUserInfo;

    private WebView webView;
    /**
     * All values travel in the arguments bundle, so a fragment the system recreates gets them back
     * in onCreate; Order and UserInfo must therefore be Parcelable.
     */
    public static PaymentFragment newInstance(String url, boolean step, Order order, UserInfo user) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_STEP, step);
        args.putParcelable(ARG_ORDER,order);
        args.putParcelable(ARG_USER,user);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
            mStep = getArguments().getBoolean(ARG_STEP);
            mOrder = getArguments().getParcelable(ARG_ORDER);
            mUserInfo = getArguments().getParcelable(ARG_USER);

        }
    }

    @Override
    public void goBack(){
        // Back first walks the WebView's own history; the fragment is left only when no earlier
        // page remains.
        if(webView!=null && webView.canGoBack())
            webView.goBack();
        else
            super.goBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //With firebase
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Carrello - Pagamento",null);
        mFirebaseAnalytics.logEvent("Cart_pagamento_view", null);

        int layout = R.layout.fragment_payment;
        rootView = inflater.inflate(layout, container, false);
        final String url = mUrl;
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){

            // Every main-frame URL is handled here and true is returned, so no link is handed to
            // another app. URLs that match no rule are loaded in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String urlComplete =request.getUrl().toString();
                // Cancel and failure are tested before success; the cancel rule matches "/cancel"
                // anywhere in the text, query string included. PaymentFragment.super.goBack leaves
                // the screen at once, skipping the WebView history that this class's goBack would
                // walk.
                if(isCancelRedirect(urlComplete) || isFailurePayment(urlComplete)) {
                    PaymentFragment.super.goBack();
                    return true;
                }
                if(isSuccessPayment(urlComplete)){
                    PaymentSuccess fragment = PaymentSuccess.newInstance(getOrder(),getUserInfo());
                    // The success screen is handed to the listener under the confirmed-order
                    // title, and true keeps the WebView from trying to open the marker URL.
                    mListener.goToFragmentPopAllExceptTwo(fragment, getString(R.string.ordine_confermato));
                    return true;
                }
                // Sub-frame navigations that match no rule return false, so the WebView loads them
                // in their own frame.
                if (!request.isForMainFrame())
                    return false;
                view.loadUrl(urlComplete);
                return true;
            }


            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlComplete) {
                if(isCancelRedirect(urlComplete) || isFailurePayment(urlComplete)) {
                    PaymentFragment.super.goBack();
                    return true;
                }
                if(isSuccessPayment(urlComplete)){
                    PaymentSuccess fragment = PaymentSuccess.newInstance(getOrder(),getUserInfo());
                    mListener.goToFragmentPopAllExceptTwo(fragment, getString(R.string.ordine_confermato));
                    return true;
                }

                view.loadUrl(urlComplete);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // getActivity returns null once the fragment is detached, and instanceof is then
                // false, so a late callback does nothing.
                if (getActivity() instanceof  MainActivity)
                    ((MainActivity) getActivity()).showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (getActivity() instanceof  MainActivity)
                    ((MainActivity) getActivity()).hideProgress();
            }

            // A failed load of the main page shows the alert and steps back.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!request.isForMainFrame())
                    return;
                showAlert(getString(R.string.pagamento_non_disponibile),getString(R.string.servizio_sospeso));
                // This is the overridden goBack, so after the alert it steps back in the web
                // history when it can and leaves the screen otherwise.
                goBack();
            }
        });
        // Cache and history are cleared before the first load, so each payment starts without
        // stored pages and canGoBack is false on the first page.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
        return rootView;
    }

    public Order getOrder() {
        return mOrder;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Matches by contains, so the marker counts wherever it appears in the URL, including inside a
     * longer redirect URL.
     */
    private Boolean isSuccessPayment(String currentUrl) {
        return currentUrl.contains("airportbologna://appnavigation?tab=5&action=1");
    }

    private Boolean isFailurePayment(String currentUrl) {
        return currentUrl.contains("airportbologna://appnavigation?tab=5&action=3");
    }

    private Boolean isCancelRedirect(String currentUrl) {
        return currentUrl.contains("/cancel");
    }

}
