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
 * Shows the privacy page, or the meeting privacy page when built with isMeeting set to true.
 */
public class PrivacyPolicyFragment extends GenericFragment {
    private String mUrl = APIClientManager.getInstance(context).getPrivacyUrl();
    private String mUrlMeeting = APIClientManager.getInstance(context).getPrivacyMeetingUrl();
    private static final String ARG_IS_MEETING = "isMeeting";
    private boolean mIsMeeting;

    public PrivacyPolicyFragment() {
    }

    public PrivacyPolicyFragment(boolean isMeeting) {
        mIsMeeting =isMeeting;
    }

    private String originalUrlPath;

    public static PrivacyPolicyFragment newInstance(boolean isMeeting) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment(isMeeting);
        // Kept in the arguments too, so a fragment the system recreates shows the same page.
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MEETING, isMeeting);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsMeeting = getArguments().getBoolean(ARG_IS_MEETING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //With firebase
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "PrivacyPolicy - WebView",null);

        // The view is built only once and then reused, so the page does not reload when the
        // fragment comes back from the back stack.
        if (rootView == null) {
            int layout = R.layout.fragment_webview;
            rootView = inflater.inflate(layout, container, false);
            // This progress indicator is hidden in onPageFinished.
            APIClientManager.getInstance(context).showProgress();
            WebView webView = (WebView) rootView.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("PrivacyPolicy","Processing webview url click...");

                    // The reference path comes from the URL given to loadUrl. Links whose path
                    // contains it stay in the WebView; all others open in an external app.
                    if(originalUrlPath == null) {
                        originalUrlPath = Uri.parse(mIsMeeting?mUrlMeeting:mUrl).getPath();
                    }
                    String currentUrlPoath = Uri.parse(url).getPath();
                    // Example: a reference path /privacy keeps /privacy/cookies in the WebView and
                    // sends /contacts out.
                    if(currentUrlPoath != null && currentUrlPoath.contains(originalUrlPath)) {
                        //This is my web site, so let my WebView load the page
                        view.loadUrl(url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    //The URL is always handled here, either in the WebView or by an external app
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("PrivacyPolicy", "Finished loading URL: " +url);
                    APIClientManager.getInstance(context).hideProgress();
                }

            });
            webView.loadUrl(mIsMeeting?mUrlMeeting:mUrl);
            return rootView;
        }else{
            return rootView;
        }
    }
}
