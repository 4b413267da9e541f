/*
 * Caches a status text view and a LinearLayout from a recap list row; the layout is kept as its
 * concrete type, so callers can use LinearLayout methods on it directly.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderRecapList extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView status;
    public final LinearLayout linearLayout;

    public ViewHolderRecapList(View view) {
        super(view);
        this.mView = view;
        linearLayout = (LinearLayout) mView.findViewById(R.id.linearLayout);
        status = (TextView) mView.findViewById(R.id.status);
    }
}
