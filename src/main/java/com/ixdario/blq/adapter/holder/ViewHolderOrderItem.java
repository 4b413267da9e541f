/*
 * Holder for an order item row with a title, three detail texts and two price texts, each found
 * once by id when the holder is built.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderOrderItem extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView title;
    public final TextView detail1;
    public final TextView detail2;
    public final TextView detail3;
    public final TextView price;
    /**
     * Second price text next to price; when a row has no earlier price, binding has to clear or
     * hide it, because a recycled holder keeps whatever text the previous row set.
     */
    public final TextView priceOld;

    public ViewHolderOrderItem(View view){
        super(view);

        this.mView = view;
        this.title = view.findViewById(R.id.title);
        this.detail1 = view.findViewById(R.id.detail1);
        this.detail2 = view.findViewById(R.id.detail2);
        this.detail3 = view.findViewById(R.id.detail3);
        this.price = view.findViewById(R.id.price);
        this.priceOld = view.findViewById(R.id.priceOld);
    }
}
