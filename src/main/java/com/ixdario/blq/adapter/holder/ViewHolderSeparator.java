package com.ixdario.blq.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderSeparator extends RecyclerView.ViewHolder {

    /**
     * mView is the root; separator is a child found by R.id.separator.
     */
    public final View mView, separator;

    public ViewHolderSeparator(View view) {
        super(view);
        this.mView = view;
        separator = mView.findViewById(R.id.separator);
    }

}
