/*
 * Caches the price and discountedPrice text views of a total row, found once so that each bind
 * only sets the two values.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTotalPrice extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView price, discountedPrice;

    public ViewHolderTotalPrice(View view) {
        super(view);
        this.mView = view;
        price = (TextView) mView.findViewById(R.id.price);
        discountedPrice = (TextView) mView.findViewById(R.id.discountedPrice);
    }
}
