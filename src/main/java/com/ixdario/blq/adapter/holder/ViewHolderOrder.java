/*
 * Holder for an order row with four detail texts and a price, each resolved once by id. Its detail
 * ids match those in ViewHolderFlightBottomReservation, which has no price field.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderOrder extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView detail1;
    public final TextView detail2;
    public final TextView detail3;
    public final TextView detail4;
    public final TextView price;

    public ViewHolderOrder(View view){
        super(view);

        this.mView = view;
        this.detail1 = view.findViewById(R.id.detail1);
        this.detail2 = view.findViewById(R.id.detail2);
        this.detail3 = view.findViewById(R.id.detail3);
        this.detail4 = view.findViewById(R.id.detail4);
        this.price = view.findViewById(R.id.price);
    }
}
