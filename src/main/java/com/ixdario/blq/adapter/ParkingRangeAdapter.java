/*
 * Lists parking duration ranges, one parking_duration_row each. Tapping a range opens a
 * ParkingListFragment holding only the parkings that belong to it. The full parking list is passed
 * in once and kept, and each range carries content ids that select from it. onCreateViewHolder
 * records the parent's Context for icon sizing and Picasso, and ids come from each range's
 * hashCode, with stable ids on.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.Range;
import com.ixdario.blq.fragment.GenericFragment;
import com.ixdario.blq.fragment.ParkingListFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ParkingRangeAdapter extends RecyclerView.Adapter<ParkingRangeAdapter.ViewHolder> {

    private List<Range> mValues;
    private Context mContext;
    /**
     * The full list that the ranges filter by content id; it is not modified here.
     */
    private List<Parking> mParkings;

    /**
     * May be null, in which case taps do nothing.
     */
    private final GenericFragment.OnFragmentListener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title;
        public final TextView description;
        public final ImageView image;

        public Range mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }

    public ParkingRangeAdapter(List<Range> items, List<Parking> parkings, GenericFragment.OnFragmentListener listener) {
        mValues = items;
        mListener = listener;

        setHasStableIds(true);

        mParkings = parkings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parking_duration_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        holder.title.setText(holder.mItem.getRange());
        holder.description.setText(holder.mItem.getDescription());

        // Range icons use the larger icon_parking_big width; a height of 0 keeps the aspect ratio
        // in Picasso.
        int width = (int) mContext.getResources().getDimension(R.dimen.icon_parking_big);
        Picasso.with(mContext)
                .load(holder.mItem.getIcon())
                .resize(width, 0)
                .into(holder.image);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.

                    ArrayList<Parking> list = new ArrayList<Parking>();

                    // The result follows the order of the range's content ids first, then the
                    // order of mParkings: ids [7, 3] put the parking with id 7 first. Every
                    // matching parking is added, so a repeated id adds its parking again, and an
                    // id with no match adds nothing.
                    for (int id : holder.mItem.getContentIds()) {
                        for (Parking p : mParkings)
                            if (id == p.getContentId())
                                list.add(p);
                    }

                    ParkingListFragment fragment = ParkingListFragment.newInstance(list);
                    // The range label becomes the title passed along with the new fragment.
                    mListener.goToFragment(fragment, holder.mItem.getRange());
                }
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The id is the range's hashCode.
        return mValues.get(i).hashCode();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
