/*
 * Wraps a row view that has no subviews to bind, keeping only its root in mView.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderVoid extends RecyclerView.ViewHolder {

    public final View mView;

    public ViewHolderVoid(View view) {
        super(view);
        this.mView = view;
    }
}
