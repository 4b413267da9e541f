/*
 * Holder that keeps one LinearLayout container, R.id.row_padding_container, looked up once at
 * construction.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderPadding extends RecyclerView.ViewHolder {

    /**
     * Private here, unlike in the other holders, so outside code reaches the row through itemView
     * or container.
     */
    private final View mView;
    public final LinearLayout container;

    public ViewHolderPadding(View view){
        super(view);

        this.mView = view;
        this.container = view.findViewById(R.id.row_padding_container);
    }
}
