/*
 * Shows one news item, fetched by id, as a date, title, HTML body and optional first image.
 * newInstance stores the id in the arguments, and onCreate reads it and starts the request. The
 * success callback fills the views in rootView through populateView, but only while the fragment
 * is still attached.
 */
package com.ixdario.blq.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Image;
import com.ixdario.blq.RESTClient.model.News;
import com.squareup.picasso.Picasso;

import java.net.URI;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class NewsFragment extends GenericFragment {
    private static final String ARG_NEWS_ID = "newsId";
    private long mNewsId;

    public static NewsFragment newInstance(long newsId) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_NEWS_ID, newsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNewsId = getArguments().getLong(ARG_NEWS_ID);
        }

        // The request starts in onCreate, before the view exists; the result is written into
        // rootView, which onCreateView inflates once and keeps.
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "News - Dettaglio", null);

        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
        }
        return rootView;
    }

    void getData() {
        APIClientManager.getInstance(context).getNewsDetail(mNewsId, new ResultsListener<News>() {
            @Override
            public void onSuccess(News result) {
                if (isAdded()) {
                    populateView(result);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

    void populateView(News news) {
        TextView textView = rootView.findViewById(R.id.date);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(news.getDate());
        // Each %t specifier consumes its own argument, hence the calendar three times; day 5 of
        // month 3 prints as 05/03/ followed by the year's last two digits.
        textView.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", calendar, calendar, calendar));

        textView = rootView.findViewById(R.id.title);
        textView.setText(news.getTitle());

        textView = rootView.findViewById(R.id.description);
        // Html.fromHtml with a mode flag exists from API 24; compact mode separates block elements
        // with single line breaks, and older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            textView.setText(Html.fromHtml(news.getText(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(news.getText()));
        }

        ImageView imageView = rootView.findViewById(R.id.image);
        // Only the first image is shown; with none, the image view is removed from its parent so
        // the layout leaves no gap.
        if (news.getImages().size() > 0) {
            try {
                URL url = new URL(((Image) news.getImages().get(0)).getImageUrl());
                // The multi-argument URI constructor percent-encodes characters that are illegal
                // in each part, so a path like /img/a b.jpg becomes /img/a%20b.jpg before Picasso
                // loads it.
                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());

                // A target height of 0 lets Picasso scale the image to the view's current width
                // while keeping its aspect ratio.
                Picasso.with(context).
                        load(uri.toString()).
                        resize(imageView.getWidth(), 0).
                        placeholder(R.drawable.placeholder_banner).
                        into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
                ((ViewGroup)imageView.getParent()).removeView(imageView);
            }
        } else {
            ((ViewGroup)imageView.getParent()).removeView(imageView);
        }
    }
}
