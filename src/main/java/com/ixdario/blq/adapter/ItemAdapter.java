/*
 * Shows a single-choice list of ArrayOfParameter items, each row a description plus a radio
 * button. Rows whose code equals mSelected's code are bound checked. Checking a row, directly or
 * by tapping the row, makes it mSelected, rebinds the previously checked row so it clears, and
 * hands the item to the listener.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    private Context mContext;
    private List<ArrayOfParameter> mValues;
    /**
     * The item whose code decides which rows are checked. It may be null, and then no row is
     * checked.
     */
    private ArrayOfParameter mSelected;
    /**
     * Position of the last bound row that matched mSelected, starting at 0. It is used to refresh
     * that row when the choice changes.
     */
    private int mSelectedIndex;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onItemClicked(ArrayOfParameter item);

    }

    public ItemAdapter(List<ArrayOfParameter> values, ArrayOfParameter selected, OnItemClickListener listener ) {
        mValues = values;
        mSelected = selected;
        mListener = listener;

        this.setHasStableIds(true);
    }

    @Override
    public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ItemAdapter.ViewHolder holder, int position) {

        holder.mItem = mValues.get(position);
        holder.text.setText(holder.mItem.getDescriptionValue());

        // The old listener is removed before setChecked, so checking during bind does not fire a
        // listener left from a previous item and report a selection.
        holder.radioButton.setOnCheckedChangeListener(null);

        // Matching is by code, with null guards on both the item and its code.
        if ( mSelected != null &&
                holder.mItem != null &&
                holder.mItem.getCode() != null &&
                holder.mItem.getCode().equals(mSelected.getCode()) ) {
            mSelectedIndex = position;
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    mSelected = holder.mItem;

                    // Rebinding the old row makes it fail the code match, so it is unchecked. For
                    // example, with row 2 selected and row 5 checked, row 2 rebinds unchecked and
                    // the index becomes 5.
                    notifyItemChanged(mSelectedIndex);
                    // position is the bind position captured when this listener was set.
                    mSelectedIndex = position;

                    mListener.onItemClicked(mSelected);
                }

            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row checks the radio button. Only a change to checked reaches the
                // listener.
                holder.radioButton.setChecked(true);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are hashCode values, so equal items get the same ID.
        return mValues.get(position).hashCode();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView text;
        public final RadioButton radioButton;

        public ArrayOfParameter mItem;

        public ViewHolder(View view) {
            super(view);

            mView = view;

            text = mView.findViewById(R.id.text);
            radioButton = mView.findViewById(R.id.radioButton);

        }

    }

}
