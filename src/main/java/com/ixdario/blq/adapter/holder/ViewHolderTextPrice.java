/*
 * Caches a row's label text and price text views, found once in the constructor so that binding
 * only writes their values.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTextPrice extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text, price;

    public ViewHolderTextPrice(View view) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.text);
        price = (TextView) mView.findViewById(R.id.price);
    }
}
