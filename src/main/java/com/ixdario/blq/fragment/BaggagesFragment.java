/*
 * Shows baggage rules taken from one piece of remote content, the one whose id is in contentId.
 * onCreateView inflates the layout, keeps the web view and image references, and asks
 * APIClientManager for the "other" contents. The callback finds the matching entry with
 * getContentWithId. If the fragment is still attached and the entry exists, populateView sets the
 * toolbar title, the first image and the HTML body. A failed request is ignored, which leaves the
 * screen empty.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixdario.blq.MainActivity;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.RESTClient.model.Contents;
import com.ixdario.blq.RESTClient.model.Image;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Un frammento che mostra le informazioni sulle disposizioni relative ai bagagli
 */
public class BaggagesFragment extends ContentGenericFragment {

  /**
   * Only the entry with this id is looked up in the fetched list.
   */
  private Integer contentId = 62165;
  /**
   * Set in the request callback and read by populateView.
   */
  private Content content;

  private WebView webView;
  private ImageView image;

  public BaggagesFragment() {
    // Costruttore fragment vuoto
  }

  public static BaggagesFragment newInstance() {
    return new BaggagesFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Nome dello screen da tracciare
    mFirebaseAnalytics.setCurrentScreen(getActivity(),"Bagagli", null);

    // Inflate del layout
    rootView = inflater.inflate(R.layout.fragment_baggages, container, false);

    webView = rootView.findViewById(R.id.webView);
    image = rootView.findViewById(R.id.image);

    APIClientManager.getInstance(context).getContentOther(new ResultsListener<Contents>() {
      @Override public void onSuccess(Contents contents) {
        content = getContentWithId(contentId, contents);
        // The response arrives asynchronously, so without isAdded populateView could use
        // getActivity and the views after the fragment has left its activity.
        if (isAdded() && content!=null) {
          populateView();
        }
      }

      @Override public void onFailure(Throwable t) { }
    });

    // Ritorna la vista corrente
    return rootView;
  }

  /**
   * Requires content to be non-null and webView and image to be bound, which the callback ensures
   * before calling.
   */
  private void populateView() {
    ((MainActivity) getActivity()).setToolbarText(content.getTitle());

    List<Image> images = content.getImages();
    // Only the first image is shown; with no images the view is set to GONE so it takes no space.
    if (images.size()>0) {
      image.setVisibility(ImageView.VISIBLE);
      Picasso.with(context).load(images.get(0).getImageUrl()).into(image);
    } else {
      image.setVisibility(ImageView.GONE);
    }

    // The text is rendered as an HTML string in UTF-8, not loaded as a URL.
    webView.loadDataWithBaseURL(null, content.getText(), "text/html", "UTF-8", null);
  }
}
