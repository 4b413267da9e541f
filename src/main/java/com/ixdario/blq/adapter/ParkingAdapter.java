/*
 * Shows a list of Parking entries in a RecyclerView, one parking_new_row per entry, and opens a
 * modal detail fragment when a row is tapped. onCreateViewHolder inflates the row and records the
 * parent's Context. onBindViewHolder later uses that Context for the icon size and the Picasso
 * load. Each bind copies the entry into the holder, shows or hides one container per optional text
 * field, tints a side line from the entry's colour and loads its icon. Item ids come from each
 * entry's hashCode, because stable ids are switched on.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.fragment.GenericFragment;
import com.ixdario.blq.fragment.ParkingNewDetailFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ParkingAdapter extends RecyclerView.Adapter<ParkingAdapter.ViewHolder> {

    private List<Parking> mValues;
    /**
     * Set in onCreateViewHolder from the parent view. onBindViewHolder depends on it, which works
     * because RecyclerView creates a holder before it binds one.
     */
    private Context mContext;

    /**
     * May be null, in which case row taps do nothing.
     */
    private final GenericFragment.OnFragmentListener mListener;

    private boolean mIsDistance;

    /**
     * Caches the row's child views once per inflated row, so binds skip findViewById. mItem is
     * replaced on every bind, so the click listener reads the entry the row currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View padding;
        public final View lineView;
        public final View coverageContainer;
        public final TextView coverageText;

        public final View distanceContainer;
        public final TextView distanceText;
        public final View walkingContainer;
        public final TextView walkingText;
        public final View busContainer;
        public final TextView busText;
        public final View disableContainer;
        public final TextView disableText;
        public final ImageView image;

        public Parking mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            padding = view.findViewById(R.id.padding);

            lineView = view.findViewById(R.id.line_view);

            coverageContainer = view.findViewById(R.id.coverage_container);
            coverageText = (TextView) view.findViewById(R.id.coverage_text);

            disableContainer = view.findViewById(R.id.disable_container);
            disableText = (TextView) view.findViewById(R.id.disable_text);

            distanceContainer = view.findViewById(R.id.distance_container);
            distanceText = (TextView) view.findViewById(R.id.distance_text);

            walkingContainer = view.findViewById(R.id.walking_container);
            walkingText = (TextView) view.findViewById(R.id.walking_text);

            busContainer = view.findViewById(R.id.bus_container);
            busText = (TextView) view.findViewById(R.id.bus_text);

            image = (ImageView) view.findViewById(R.id.image);
        }
    }

    /**
     * Behaves like the three-argument constructor with isDistance set to false.
     */
    public ParkingAdapter(List<Parking> items, GenericFragment.OnFragmentListener listener) {
        mValues = items;
        mListener = listener;

        // Stable ids let RecyclerView match rows across data changes. The ids come from getItemId
        // below.
        setHasStableIds(true);

        mIsDistance = false;
    }

    public ParkingAdapter(List<Parking> items, GenericFragment.OnFragmentListener listener, boolean isDistance) {
        mValues = items;
        mListener = listener;

        setHasStableIds(true);

        mIsDistance = isDistance;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parking_new_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // Only the first row shows the extra top padding. The else branch resets recycled holders
        // that once sat at position 0.
        if (position == 0)
            holder.padding.setVisibility(View.VISIBLE);
        else
            holder.padding.setVisibility(View.GONE);


        // A field that is null or only whitespace hides its container; otherwise its text is shown
        // untrimmed. Both branches set visibility so a recycled row never keeps a previous entry's
        // state. The same pattern repeats for distance, walking minutes and shuttle minutes.
        if (holder.mItem.getCoverage() == null || holder.mItem.getCoverage().trim().equalsIgnoreCase("")) {
            holder.coverageContainer.setVisibility(View.GONE);
        }
        else {
            holder.coverageText.setText(holder.mItem.getCoverage());
            holder.coverageContainer.setVisibility(View.VISIBLE);
        }

        if (holder.mItem.getDistance() == null || holder.mItem.getDistance().trim().equalsIgnoreCase("")) {
            holder.distanceContainer.setVisibility(View.GONE);
        }
        else {
            holder.distanceText.setText(holder.mItem.getDistance());
            holder.distanceContainer.setVisibility(View.VISIBLE);
        }

        if (holder.mItem.getMinutesOnFoot() == null || holder.mItem.getMinutesOnFoot().trim().equalsIgnoreCase("")) {
            holder.walkingContainer.setVisibility(View.GONE);
        }
        else {
            holder.walkingText.setText(holder.mItem.getMinutesOnFoot());
            holder.walkingContainer.setVisibility(View.VISIBLE);
        }

        if (holder.mItem.getMinutesByShuttle() == null || holder.mItem.getMinutesByShuttle().trim().equalsIgnoreCase("")) {
            holder.busContainer.setVisibility(View.GONE);
        }
        else {
            holder.busText.setText(holder.mItem.getMinutesByShuttle());
            holder.busContainer.setVisibility(View.VISIBLE);
        }

        // Notes are appended in parentheses to whatever busText holds after the block above, e.g.
        // "10" with notes "night only" becomes "10 (night only)".
        if (holder.mItem.getNotes() != null && !holder.mItem.getNotes().trim().equalsIgnoreCase("")) {
            holder.busText.setText(holder.busText.getText() + " (" + holder.mItem.getNotes() + ")");
        }

        // Reserved seats only decide whether disableContainer is shown. disableText is not filled
        // here.
        if (holder.mItem.getReservedSeats() == null || holder.mItem.getReservedSeats().trim().equalsIgnoreCase("")) {
            holder.disableContainer.setVisibility(View.GONE);
        }
        else {
            holder.disableContainer.setVisibility(View.VISIBLE);
        }

        // The side line takes the entry's colour string, e.g. "#FF0000" gives a red line. A null
        // or unparsable string leaves the line transparent instead of letting the exception abort
        // the bind.
        if (holder.mItem.getColorHex() != null) {
            try {
                holder.lineView.setBackgroundColor(Color.parseColor(holder.mItem.getColorHex()));
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                holder.lineView.setBackgroundResource(android.R.color.transparent);
            }
        }
        else {
            holder.lineView.setBackgroundResource(android.R.color.transparent);
        }

        // The icon is scaled to the icon_parking width. A target height of 0 makes Picasso keep
        // the aspect ratio.
        int width = (int) mContext.getResources().getDimension(R.dimen.icon_parking);
        Picasso.with(mContext)
                .load(holder.mItem.getIcon())
                .resize(width, 0)
                .into(holder.image);

        // The listener is set on every bind but reads holder.mItem at tap time, so it opens the
        // entry bound at that moment.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.

                    ParkingNewDetailFragment fragment = ParkingNewDetailFragment.newInstance(holder.mItem);
                    mListener.goToFragmentAsModal(fragment, true);
                }
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The id is the entry's hashCode widened to long. It stays stable only while
        // Parking.hashCode returns the same value for the same entry.
        return mValues.get(i).hashCode();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
