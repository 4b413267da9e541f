/*
 * Renders a user menu from a mixed list of elements, headers, titles and separators, where each
 * item's type picks its row layout and holder. getItemViewType maps the type to an int,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item to the
 * class for that int. An item's getType must therefore agree with its class. Taps on element rows
 * are pushed into a PublishSubject that callers read through getPositionClicks; other row kinds
 * get no click handling here.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.adapter.model.UserMenuElement;
import com.ixdario.blq.adapter.model.UserMenuGenericElement;
import com.ixdario.blq.adapter.model.UserMenuHeader;
import com.ixdario.blq.adapter.model.UserMenuTitle;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class UserMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserMenuGenericElement> mValues;

    /**
     * A subscriber receives only the clicks made after it subscribes; clicks with no subscriber
     * are dropped.
     */
    private final PublishSubject<UserMenuGenericElement> onClickSubject = PublishSubject.create();

    public UserMenuAdapter(List<UserMenuGenericElement> items) {
        mValues = items;
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title;

        public ViewHolderHeader(View view) {
            super(view);
            mView = view;

            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Holder for clickable menu entries with an icon, a title and an optional badge.
     */
    class ViewHolderElement extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView icon;
        public final TextView title;
        public final LinearLayout badge_view;
        public final TextView badge_text;

        public ViewHolderElement(View view) {
            super(view);
            mView = view;

            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);

            badge_view = (LinearLayout) view.findViewById(R.id.badge_view);
            badge_text = (TextView) view.findViewById(R.id.badge_text);
        }
    }

    class ViewHolderTitle extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title;

        public ViewHolderTitle(View view) {
            super(view);
            mView = view;

            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Holder for rows that show only their layout; nothing is bound.
     */
    class ViewHolderSeparator extends RecyclerView.ViewHolder {
        public final View mView;

        public ViewHolderSeparator(View view) {
            super(view);
            mView = view;
        }
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 0 for header, 1 for element and 2 for title. Any other type becomes 3 and
        // is drawn as a separator.
        switch (mValues.get(position).getType()) {
            case ELEMENT:
                return 1;

            case HEADER:
                return 0;

            case TITLE:
                return 2;
        }

        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // Each view type gets its own layout. An unexpected value falls through to the separator
        // layout below, so a holder is always returned.
        switch (viewType) {
            case 1:
                View view_element = LayoutInflater.from(context).inflate(R.layout.user_menu_element, parent, false);
                return new ViewHolderElement(view_element);

            case 0:
                View view_header = LayoutInflater.from(context).inflate(R.layout.user_menu_header_row, parent, false);
                return new ViewHolderHeader(view_header);

            case 2:
                View view_title = LayoutInflater.from(context).inflate(R.layout.user_menu_title, parent, false);
                return new ViewHolderTitle(view_title);

            case 3:
                View view_separator = LayoutInflater.from(context).inflate(R.layout.user_menu_separator, parent, false);
                return new ViewHolderSeparator(view_separator);
        }

        View view_separator = LayoutInflater.from(context).inflate(R.layout.user_menu_separator, parent, false);
        return new ViewHolderSeparator(view_separator);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        UserMenuGenericElement item = mValues.get(position);

        // Switches on the holder's type; RecyclerView binds a holder only to a position with the
        // same view type, so the casts line up with the item.
        switch (holder.getItemViewType()) {
            case 1:
                ((ViewHolderElement) holder).icon.setImageResource(((UserMenuElement) item).getIcon());
                ((ViewHolderElement) holder).title.setText(((UserMenuElement) item).getTitle());

                // Badge visibility is set on both branches so a recycled row doesn't keep another
                // entry's badge.
                if (((UserMenuElement) item).hasBadge()) {
                    ((ViewHolderElement) holder).badge_text.setText(((UserMenuElement) item).getBadge());
                    ((ViewHolderElement) holder).badge_view.setVisibility(View.VISIBLE);
                }
                else
                    ((ViewHolderElement) holder).badge_view.setVisibility(View.GONE);

                // The listener captures the position at bind time and emits the item found there
                // when tapped, e.g. a row bound at position 4 emits mValues.get(4).
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickSubject.onNext(mValues.get(position));
                    }
                });

                break;

            case 0:
                ((ViewHolderHeader) holder).title.setText(((UserMenuHeader) item).getTitle());
                break;

            case 2:
                ((ViewHolderTitle) holder).title.setText(((UserMenuTitle) item).getTitle());
                break;

            case 3:
                break;
        }
    }

    /**
     * Returns the subject typed as a plain Observable, so callers see only the subscribing side.
     */
    public Observable<UserMenuGenericElement> getPositionClicks(){
        return onClickSubject;
    }
}
