/*
 * Holder for a row with title, subtitle and price TextViews, each found once by id and kept in
 * final public fields that the adapter fills on every bind.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderFlightTopReservation extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView title;
    public final TextView subtitle;
    public final TextView price;

    public ViewHolderFlightTopReservation(View view){
        super(view);

        this.mView = view;
        this.title = view.findViewById(R.id.title);
        this.subtitle = view.findViewById(R.id.subtitle);
        this.price = view.findViewById(R.id.price);
    }
}
