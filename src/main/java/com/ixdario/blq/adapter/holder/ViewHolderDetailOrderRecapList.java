/*
 * Holder for an order recap row: a LinearLayout that can take child views, plus payment, price and
 * pdf texts. Each view is resolved once by id at construction and kept in a final public field.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderDetailOrderRecapList extends RecyclerView.ViewHolder {

    public final View mView;
    public final LinearLayout linearLayout;
    public final TextView payment;
    public final TextView price;
    public final TextView pdf;
    /**
     * Typed as a plain View, so only View methods such as visibility or clicks are available on it
     * without a cast.
     */
    public final View pdfContainer;

    public ViewHolderDetailOrderRecapList(View view){
        super(view);

        this.mView = view;
        this.linearLayout = view.findViewById(R.id.linearLayout);
        this.payment = view.findViewById(R.id.payment);
        this.price = view.findViewById(R.id.price);
        this.pdf = view.findViewById(R.id.pdf);
        this.pdfContainer = view.findViewById(R.id.pdfContainer);
    }
}
