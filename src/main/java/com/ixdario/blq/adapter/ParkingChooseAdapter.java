/*
 * Lists Parking offers to pick from, one parking_choose_row per entry, and reports the chosen
 * entry through OnItemClickListener when the row's button is pressed. onCreateViewHolder records
 * the parent's Context, which the bind needs for the icon size and the Picasso load. Binding fills
 * distance, coverage, walking or shuttle time, promo, price and original price. A non-zero alert
 * code then replaces the promo text and hides the button. Ids come from each entry's hashCode,
 * with stable ids on.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Parking;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class ParkingChooseAdapter extends RecyclerView.Adapter<ParkingChooseAdapter.ViewHolder> {

    private List<Parking> mValues;
    /**
     * Each adapter instance keeps its own listener.
     */
    private OnItemClickListener mListener;
    private Context mContext;

    /**
     * listener may be null, in which case button presses are ignored.
     */
    public ParkingChooseAdapter(List<Parking> items, OnItemClickListener listener) {
        mValues = items;
        mListener = listener;

        setHasStableIds(true);
    }

    @Override
    public ParkingChooseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parking_choose_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // The distance is the default description; a shuttle entry with notes replaces it below.
        holder.description.setText(holder.mItem.getDistance());
        holder.note.setText(holder.mItem.getCoverage());

        // Shuttle minutes are checked after walking minutes, so they win when both are set. When
        // neither is set, title and titleImage are cleared.
        holder.title.setText("");
        holder.titleImage.setImageDrawable(null);
        if (holder.mItem.getMinutesOnFoot() != null && !holder.mItem.getMinutesOnFoot().isEmpty()) {
            holder.title.setText(holder.mItem.getMinutesOnFoot());
            holder.titleImage.setImageResource(R.drawable.ic_park_minutes_walking_preview);
        }

        if (holder.mItem.getMinutesByShuttle() != null && !holder.mItem.getMinutesByShuttle().isEmpty()) {
            holder.title.setText(holder.mItem.getMinutesByShuttle());
            holder.titleImage.setImageResource(R.drawable.icon_park_shuttle);

            // Notes replace the description only for entries that have shuttle minutes.
            if (holder.mItem.getNotes() != null && !holder.mItem.getNotes().isEmpty()) {
                holder.description.setText(holder.mItem.getNotes());
            }
        }

        // Promo visibility is set on both branches so recycled rows don't keep old text. The alert
        // branch further down can still show it again with different text.
        if (holder.mItem.getPromo() != null && !holder.mItem.getPromo().isEmpty()) {
            holder.promo.setVisibility(View.VISIBLE);
            holder.promo.setText(holder.mItem.getPromo());
        }
        else {
            holder.promo.setVisibility(View.GONE);
        }

        // A positive price is printed with two decimals in the Italian locale, so 12.5 shows as
        // "12,50 €". Zero or less clears the field.
        if (holder.mItem.getPrice() > 0)
            holder.price.setText(String.format(Locale.ITALY, "%.2f €", holder.mItem.getPrice()));
        else
            holder.price.setText("");

        // The original price appears struck through only when it is positive and differs from the
        // current price. For example, an original of 15 with a price of 12.5 shows "15,00 €"
        // crossed out next to "12,50 €".
        if (holder.mItem.getOriginalPrice() <= 0) {
            holder.originalPrice.setText("");
        } else {
            if (!holder.mItem.getOriginalPrice().equals(holder.mItem.getPrice())) {
                holder.originalPrice.setText(String.format(Locale.ITALY, "%.2f €", holder.mItem.getOriginalPrice()));
                holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else {
                holder.originalPrice.setText("");
            }
        }

        // Alert code 0 means the entry can be chosen, so the button is shown and forwards the
        // bound entry. Any other code puts the alert text in the promo view, overriding any promo
        // set above, and hides the button.
        if (holder.mItem.getAlertCode() == 0) {
            holder.extra.setText("");
            holder.button.setVisibility(View.VISIBLE);

            // holder.mItem is read at tap time, so the listener reports whichever entry the row is
            // bound to then.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClicked(holder.mItem);
                }
            });
        }
        else {
            holder.promo.setVisibility(View.VISIBLE);
            holder.promo.setText(holder.mItem.getAlert());
            holder.button.setVisibility(View.GONE);
        }

        // The telepass container is shown only for entries that support it. Both states are set on
        // every bind so recycled rows stay correct.
        if (holder.mItem.getTelepassAvailable()) {
            holder.telepassContainer.setVisibility(View.VISIBLE);
        }
        else {
            holder.telepassContainer.setVisibility(View.GONE);
        }

        // The icon is scaled to the icon_parking width with height 0, which Picasso treats as
        // keeping the aspect ratio.
        int width = (int) mContext.getResources().getDimension(R.dimen.icon_parking);
        Picasso.with(mContext)
                .load(holder.mItem.getIcon())
                .resize(width, 0)
                .into(holder.image);
    }

    @Override
    public long getItemId(int i) {
        // The id is the entry's hashCode, which stable ids need to stay the same for the same
        // entry.
        return mValues.get(i).hashCode();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row; mItem is reassigned on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View telepassContainer;
        public final ImageView titleImage;

        public final TextView title;
        public final TextView description;
        public final TextView note;
        public final TextView extra;
        public final TextView price;
        public final TextView originalPrice;
        public final TextView promo;
        public final Button button;
        public final ImageView image;

        public Parking mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            titleImage = (ImageView) view.findViewById(R.id.titleImage);

            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
            note = (TextView) view.findViewById(R.id.note);
            extra = (TextView) view.findViewById(R.id.extra);
            price = (TextView) view.findViewById(R.id.price);
            originalPrice = (TextView) view.findViewById(R.id.originalPrice);
            promo = (TextView) view.findViewById(R.id.promo);
            button = (Button) view.findViewById(R.id.button);
            image = (ImageView) view.findViewById(R.id.image);

            telepassContainer = view.findViewById(R.id.description_container);
        }
    }

    /**
     * Callback for choosing an entry. It receives the Parking bound to the row whose button was
     * pressed.
     */
    public interface OnItemClickListener {
        void onItemClicked(Parking item);
    }
}
