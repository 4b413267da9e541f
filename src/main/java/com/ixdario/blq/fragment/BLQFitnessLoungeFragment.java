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
 * Un frammento che mostra la pagina web del BLQ Fitness Lounge
 */
public class BLQFitnessLoungeFragment extends GenericFragment {

  /**
   * Read once, when the fragment is constructed, and loaded only on the first view creation.
   */
  private String mUrl;
  private String originalUrlPath;

  public BLQFitnessLoungeFragment() {
    mUrl = APIClientManager.getInstance(context).getBLQFitnessLoungeUrl();
  }

  public static BLQFitnessLoungeFragment newInstance() {
    return new  BLQFitnessLoungeFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Nome dello screen da tracciare
    mFirebaseAnalytics.setCurrentScreen(getActivity(),"BLQFitnessLounge - WebView", null);

    // The root view is kept across view recreation, so the WebView keeps its page and the URL is
    // not reloaded.
    if (rootView == null) {
      // Inflate del layout
      rootView = inflater.inflate(R.layout.fragment_webview, container, false);

      // Hidden again in onPageFinished.
      APIClientManager.getInstance(context).showProgress();

      WebView webView = rootView.findViewById(R.id.webView);
      webView.getSettings().setJavaScriptEnabled(true); // enable javascript
      webView.setWebViewClient(new WebViewClient() {
        // I link sotto il percorso iniziale restano nella WebView, gli altri vengono aperti esternamente
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          Log.i("BLQFitnessLounge", "Processing webview url click...");
          // The base path comes from mUrl, the page initially loaded.
          if (originalUrlPath==null) {
            originalUrlPath = Uri.parse(mUrl).getPath();
          }

          String urlPath = Uri.parse(url).getPath();
          // The match is a substring test, not a prefix test. With base "/fitness",
          // "/it/fitness/orari" stays in the WebView and "/news" opens outside.
          if (urlPath==null || !urlPath.contains(originalUrlPath)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
          } else {
            view.loadUrl(url);
          }
          // Always true, so every navigation is handled here rather than by the WebView.
          return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          Log.i("BLQFitnessLounge", "Finished loading URL: " +url);
          APIClientManager.getInstance(context).hideProgress();
        }

      });
      webView.loadUrl(mUrl);
    }
    // Ritorna la vista corrente
    return rootView;
  }

}
