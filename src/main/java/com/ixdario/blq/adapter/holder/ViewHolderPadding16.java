/*
 * Holder that looks up no child views and keeps only the inflated row in mView.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderPadding16 extends RecyclerView.ViewHolder {

    public final View mView;

    public ViewHolderPadding16(View view){
        super(view);

        this.mView = view;
    }
}
