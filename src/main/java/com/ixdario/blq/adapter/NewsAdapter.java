/*
 * Shows either news or tweets from one untyped list, with mIsTweet choosing the mode for every
 * row. getItemViewType, onCreateViewHolder and onBindViewHolder all follow that flag, so list
 * elements must be Tweet objects when it is true and News objects otherwise. Tweet rows show the
 * author, text, avatar and relative age, and open the tweet URL with a view intent. News rows show
 * the title and date, and open a NewsFragment through the listener. update swaps the list and the
 * mode together.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.News;
import com.ixdario.blq.RESTClient.model.Tweet;
import com.ixdario.blq.fragment.GenericFragment;
import com.ixdario.blq.fragment.NewsFragment;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A raw list. Elements are cast to Tweet or News at bind time according to mIsTweet.
     */
    private List mValues;
    private boolean mIsTweet;
    private Context mContext;
    private final GenericFragment.OnFragmentListener mListener;

    public NewsAdapter(List values, GenericFragment.OnFragmentListener listener, boolean isTweet) {
        mValues = values;
        mListener = listener;
        mIsTweet = isTweet;

        this.setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Kept for Picasso, for starting intents and for resources in later binds.
        mContext = parent.getContext();

        // getItemViewType reports the type picked by mIsTweet, so every holder gets the layout of
        // its view type.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tweet_row, parent, false);
            return new ViewHolderTweet(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row, parent, false);
            return new ViewHolderNews(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mIsTweet) {
            final ViewHolderTweet holderTweet = (ViewHolderTweet) holder;
            holderTweet.mItem = (Tweet) mValues.get(position);

            holderTweet.mTitle.setText(holderTweet.mItem.getUserName());
            holderTweet.mDescription.setText(holderTweet.mItem.getText());
            Picasso.with(mContext).load(holderTweet.mItem.getUserProfileImageUrl()).into(holderTweet.mImage);

            Date today = new Date();

            // Milliseconds from the tweet's creation to now. Each unit below is truncated, not
            // rounded.
            long diff = today.getTime() - holderTweet.mItem.getCreatedDate().getTime();
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
            long diffDays = TimeUnit.MILLISECONDS.toDays(diff);

            // Up to 60 minutes shows minutes, then hours up to 24, then days. For example, 90
            // minutes gives 90 > 60 and hours 1 → "1h". 24h59m gives hours 24, which is not > 24 →
            // "24h". 25h gives "1d".
            if (diffMinutes > 60) {
                if (diffHours > 24) {
                    holderTweet.mDate.setText(String.format(Locale.getDefault(), "%dd", diffDays));
                } else {
                    holderTweet.mDate.setText(String.format(Locale.getDefault(), "%dh", diffHours));
                }
            } else {
                holderTweet.mDate.setText(String.format(Locale.getDefault(), "%dm", diffMinutes));
            }

            holderTweet.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tweet URL with ACTION_VIEW from the context captured at holder
                    // creation.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(holderTweet.mItem.getUrl()));
                    mContext.startActivity(i);
                }
            });

        } else {
            final ViewHolderNews holderNews = (ViewHolderNews) holder;
            holderNews.mItem = (News) mValues.get(position);
            holderNews.mTitle.setText(holderNews.mItem.getTitle());

            // Uses the device's default zone. The pattern prints day, month and year as two digits
            // each, so day 5 of month 3 begins "05/03/".
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(holderNews.mItem.getDate());

            holderNews.mDate.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", cal, cal, cal));

            holderNews.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing.
                    if (mListener != null) {

                        NewsFragment fragment = NewsFragment.newInstance(holderNews.mItem.getId());
                        // The fragment receives only the news id. The title is passed alongside
                        // it.
                        mListener.goToFragment(fragment, holderNews.mItem.getTitle());
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type, so a mode change needs every holder recreated.
        return mIsTweet ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return mValues.get(position).hashCode();
    }

    public void update(List values, boolean isTweet) {
        mValues = values;
        mIsTweet = isTweet;

        // notifyDataSetChanged also covers a change of item count and of view type, which the
        // range notice over the new size alone does not.
        notifyItemRangeChanged(0, values.size());
        notifyDataSetChanged();
    }

    /**
     * Holder for news_row, created for view type 0.
     */
    private class ViewHolderNews extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mDate;
        final TextView mTitle;
        News mItem;

        ViewHolderNews(View view) {
            super(view);

            mView = view;
            mDate = mView.findViewById(R.id.date);
            mTitle = mView.findViewById(R.id.title);

        }

    }

    /**
     * Holder for tweet_row, created for view type 1.
     */
    private class ViewHolderTweet extends RecyclerView.ViewHolder {
        final View mView;
        final ImageView mImage;
        final TextView mTitle;
        final TextView mDate;
        final TextView mDescription;
        Tweet mItem;

        ViewHolderTweet(View view) {
            super(view);

            mView = view;
            mImage = mView.findViewById(R.id.image);
            mTitle = mView.findViewById(R.id.title);
            mDate = mView.findViewById(R.id.date);
            mDescription = mView.findViewById(R.id.description);
        }

    }


}
