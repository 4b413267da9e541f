/*
 * Shows a list of flights as cards from the flight_row_v2 layout. Each card shows the other
 * airport (the destination for departures, the origin for arrivals), the flight number, a tail
 * image, the scheduled and expected times in the Europe/Rome zone, a status or notes line and the
 * gate. The constructors and update compute mTimePosition, the boundary between past and future
 * flights, and onBindViewHolder uses it to show a current-time separator on that row. Past flights
 * hide their expected time and are dimmed when mShowPaste is set. Tapping a card opens a
 * FlightFragment as a modal through the listener.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.FlightCommon;
import com.ixdario.blq.fragment.FlightFragment;
import com.ixdario.blq.fragment.GenericFragment;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FlightAdapter extends RecyclerView.Adapter<FlightAdapter.ViewHolder> {

    /**
     * Captured from the parent in onCreateViewHolder. Every bind then uses it for resources,
     * colours and Picasso.
     */
    private Context mContext;
    private List<FlightCommon> mValues;
    private final GenericFragment.OnFragmentListener mListener;
    /**
     * When true, past flights are drawn at half opacity. The three-argument constructor sets it to
     * true.
     */
    private boolean mShowPaste;
    /**
     * Index of the row that carries the current-time separator, or -1 when there is none. It is
     * recomputed on every list change.
     */
    private int mTimePosition;
    /**
     * Chooses which airport field is shown, and is also passed on to FlightFragment.
     */
    private boolean mIsDeparture;

    public FlightAdapter(List<FlightCommon> values, GenericFragment.OnFragmentListener listener, boolean isDeparture) {
        mValues = values;
        mIsDeparture = isDeparture;
        mTimePosition = searchTimePosition(values);
        mListener = listener;
        mShowPaste = true;

        // IDs come from getItemId, which uses each item's hashCode.
        this.setHasStableIds(true);
    }

    public FlightAdapter(List<FlightCommon> values, GenericFragment.OnFragmentListener listener, boolean isDeparture, boolean showPaste) {
        mValues = values;
        mIsDeparture = isDeparture;
        mTimePosition = searchTimePosition(values);
        mListener = listener;
        mShowPaste = showPaste;

        this.setHasStableIds(true);
    }

    @Override
    public FlightAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flight_row_v2, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final FlightAdapter.ViewHolder holder, int position) {

        holder.mItem = mValues.get(position);

        if (mIsDeparture) {
            holder.airport.setText(holder.mItem.getTo());
        } else {
            holder.airport.setText(holder.mItem.getFrom());
        }
        holder.number.setText(holder.mItem.getNumber());

        Picasso.with(mContext).load(Uri.parse(holder.mItem.getTail())).into(holder.tail);

        // Both calendars use the Rome zone, so %tR prints hours and minutes (for example 14:05) in
        // that zone whatever the device's zone is.
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"));
        cal.setTime(holder.mItem.getTimeDate());

        holder.time.setText(String.format(Locale.getDefault(), "%tR", cal));

        Calendar cal2 = new GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"));
        // With no expected time, cal2 holds the scheduled time. compareTo then returns 0 and the
        // on-time branch runs.
        cal2.setTime( (holder.mItem.getExpected() != null) ? holder.mItem.getExpected() : holder.mItem.getTimeDate());

        // compareTo compares exact instants, so even a seconds difference shows the label. %S
        // upper-cases the label string.
        if (cal.compareTo(cal2) != 0) {
            holder.expectedTime.setText(String.format(Locale.getDefault(), "%S %tR", mContext.getString(R.string.previsto), cal2));

            // A scheduled time earlier than the expected one gets the rounded-corner badge. An
            // earlier expected time gets the positive background. Both branches also style notes,
            // and the status block below may restyle it.
            if (cal.before(cal2)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.expectedTime.setTextColor(mContext.getColor(R.color.white));
                else
                    holder.expectedTime.setTextColor(mContext.getResources().getColor(R.color.white));

                holder.expectedTime.setBackground(ContextCompat.getDrawable(mContext, R.drawable.status_rounded_corner));
                holder.notes.setBackground(ContextCompat.getDrawable(mContext, R.drawable.status_flight_positive));
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.expectedTime.setTextColor(mContext.getColor(R.color.white));
                else
                    holder.expectedTime.setTextColor(mContext.getResources().getColor(R.color.white));

                holder.expectedTime.setBackground(ContextCompat.getDrawable(mContext, R.drawable.status_flight_positive));
                holder.notes.setBackground(ContextCompat.getDrawable(mContext, R.drawable.status_flight_positive));
            }

        } else {
            holder.expectedTime.setText(mContext.getString(R.string.in_orario));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.expectedTime.setTextColor(mContext.getColor(R.color.text_color_page_paragraph));
            else
                holder.expectedTime.setTextColor(mContext.getResources().getColor(R.color.text_color_page_paragraph));
            // Holders are recycled, so the badge background and padding from an earlier bind are
            // cleared here.
            holder.expectedTime.setBackgroundResource(0);
            holder.expectedTime.setPadding(0,0,0,0);

        }

        // The status code indexes the flight_status string array
        String[] statuses = mContext.getResources().getStringArray(R.array.flight_status);

        // With no notes, the status text stands alone and only statuses 4, 7 and 8 get a badge.
        if (holder.mItem.getNotes() == null || holder.mItem.getNotes().isEmpty() ){
            holder.notes.setText(statuses[holder.mItem.getStatus()]);

            // Statuses 4, 7 and 8 are shown as a highlighted badge
            if (holder.mItem.getStatus() == 4 || holder.mItem.getStatus() == 7 || holder.mItem.getStatus() == 8){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.notes.setTextColor(mContext.getColor(R.color.white));
                else
                    holder.notes.setTextColor(mContext.getResources().getColor(R.color.white));

                holder.notes.setBackground(ContextCompat.getDrawable(mContext, R.drawable.status_rounded_corner));

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.notes.setTextColor(mContext.getColor(R.color.text_color_page_paragraph));
                else
                    holder.notes.setTextColor(mContext.getResources().getColor(R.color.text_color_page_paragraph));
                holder.notes.setBackgroundResource(0);
                holder.notes.setPadding(0,0,0,0);
            }

        } else {
            // With notes, they follow the status after a space, always in plain style. For
            // example, status "X" and notes "Y" give "X Y".
            holder.notes.setText(String.format(Locale.getDefault(), "%s %s", statuses[holder.mItem.getStatus()], holder.mItem.getNotes() ));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.notes.setTextColor(mContext.getColor(R.color.text_color_page_paragraph));
            else
                holder.notes.setTextColor(mContext.getResources().getColor(R.color.text_color_page_paragraph));
            holder.notes.setBackgroundResource(0);
            holder.notes.setPadding(0,0,0,0);

        }


        if (holder.mItem.getGate() != null){
            // %S upper-cases the gate, so "b12" is shown as "GATE B12".
            holder.gate.setText(String.format(Locale.getDefault(), "GATE %S", holder.mItem.getGate()));
            holder.gate.setVisibility(View.VISIBLE);
        } else {
            holder.gate.setVisibility(View.GONE);
        }

        // Resets alpha, expected-time visibility and the separator before the past-flight checks,
        // because recycled holders keep these states.
        holder.cardView.setAlpha(1);
        holder.expectedTime.setVisibility(View.VISIBLE);
        holder.separator.setVisibility(View.GONE);

        if (holder.mItem.getPastFuture() == -1 ) {
            if (mShowPaste)
                holder.cardView.setAlpha( (float) 0.5 );

            // INVISIBLE rather than GONE keeps the time's space in the layout, so past rows stay
            // aligned.
            holder.expectedTime.setVisibility(View.INVISIBLE);

            // Only the boundary row shows the separator. It uses the device's default zone, not
            // Rome.
            if (position == mTimePosition ){
                holder.separator.setVisibility(View.VISIBLE);

                Calendar rightNow = GregorianCalendar.getInstance();
                TextView separator = holder.separator.findViewById(R.id.textSeparator);
                separator.setText(String.format(Locale.getDefault(), "%s %tR", mContext.getString(R.string.adesso_sono_le), rightNow));
            }


        }

        // Statuses 1, 2, 4, 7 and 8 hide the gate and expected time, overriding what was set
        // above. Status 0 or 3 fails every clause and keeps them.
        if ( (holder.mItem.getStatus() < 3 && holder.mItem.getStatus() != 0 ) || holder.mItem.getStatus() == 4 || holder.mItem.getStatus() == 7 || holder.mItem.getStatus() == 8 ){
            holder.gate.setVisibility(View.GONE);
            holder.expectedTime.setVisibility(View.INVISIBLE);
        }

        // The listener reads holder.mItem when tapped, so it opens the item bound at that moment.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {

                    FlightFragment fragment = FlightFragment.newInstance(mIsDeparture, holder.mItem);
                    mListener.goToFragmentAsModal(fragment, true );

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public long getItemId(int position) {
        return mValues.get(position).hashCode();
    }

    /**
     * Gives callers the separator row index, or -1 when the list has no past-to-future boundary.
     */
    public int getTimePosition() {
        return mTimePosition;
    }

    // Returns the last past flight that is directly followed by a future one, or -1
    private int searchTimePosition(List<FlightCommon> list) {
        // The loop does not stop early, so a later boundary replaces an earlier one. For example,
        // pastFuture values [-1, -1, 1, 1] give 1, and [-1, -1] gives -1.
        int time = -1;

        for(int i = 0; i < list.size(); i++ ){
            if( list.get(i).getPastFuture() == -1 ){
                if ( list.size() > i+1 && list.get(i+1).getPastFuture() == 1) {
                    time = i;
                }
            }
        }

        return time;
    }

    public void update(List<FlightCommon> list, boolean isDeparture){

        // The old size is read before mValues is replaced, because the removal notice needs it.
        int before = mValues.size();
        int after = list.size();

        mValues = list;
        mIsDeparture = isDeparture;

        mTimePosition = searchTimePosition(list);

        // Removing every old row and then inserting every new row tells RecyclerView the whole
        // range was replaced.
        notifyItemRangeRemoved(0, before);
        notifyItemRangeInserted(0, after);
    }


    /**
     * Looks up each child view once per inflated row, so binds only set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final CardView cardView;
        public final TextView airport;
        public final TextView time;
        public final TextView expectedTime;
        public final TextView number;
        public final TextView notes;
        public final TextView gate;
        public final ImageView tail;
        public final View separator;

        /**
         * Replaced on every bind. The click listener reads it.
         */
        public FlightCommon mItem;

        public ViewHolder(View view) {
            super(view);

            mView = view;

            cardView = mView.findViewById(R.id.cardContainer);
            airport = mView.findViewById(R.id.airport);
            number = mView.findViewById(R.id.number);
            time = mView.findViewById(R.id.time);
            expectedTime = mView.findViewById(R.id.expectedTime);
            notes = mView.findViewById(R.id.notes);
            gate = mView.findViewById(R.id.gate);
            tail = mView.findViewById(R.id.tail);
            separator = mView.findViewById(R.id.separator);

        }

    }

}
