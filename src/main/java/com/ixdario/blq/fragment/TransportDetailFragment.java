/*
 * Shows the detail of one transport content item. It reads a Content from arguments, loads the
 * first image, if any, with Picasso, and renders the item's HTML text in a WebView.
 */
package com.ixdario.blq.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.RESTClient.model.Image;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TransportDetailFragment extends GenericFragment {

    private static final String ARG_CONTENT = "content";

    private ImageView image;
    private WebView webView;

    /**
     * Filled in onCreate from ARG_CONTENT and used without a null check in onCreateView, so
     * instances must come from newInstance.
     */
    private Content mContent;

    public TransportDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContent = getArguments().getParcelable(ARG_CONTENT);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TransportDetailFragment.
     */
    public static TransportDetailFragment newInstance(Content content) {
        TransportDetailFragment fragment = new TransportDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Trasporti - Dettaglio", null);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_transport_detail, container, false);

        this.image = rootView.findViewById(R.id.image);
        this.webView = rootView.findViewById(R.id.webView);
        // A transparent WebView background lets the layout's own background show behind the HTML.
        this.webView.setBackgroundColor(Color.TRANSPARENT);

        List<Image> contentImages = mContent.getImages();

        // Only the first image is shown. With an empty list the view is set to GONE, so it takes
        // no space in the layout.
        if(contentImages.size() > 0) {
            this.image.setVisibility(View.VISIBLE);
            Picasso.with(context).load(contentImages.get(0).getImageUrl()).into(image);
        } else {
            this.image.setVisibility(View.GONE);
        }

        // The text is treated as UTF-8 HTML. With a null base URL there is no origin for relative
        // links or resources to resolve against.
        this.webView.loadDataWithBaseURL(null, mContent.getText(), "text/html", "UTF-8", null);

        return rootView;
    }
}
