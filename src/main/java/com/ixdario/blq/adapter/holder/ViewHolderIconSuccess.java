/*
 * Holder for a row whose only looked-up child is an ImageView, R.id.icon, found once at
 * construction; it holds no text fields.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderIconSuccess extends RecyclerView.ViewHolder {

    public final View mView;
    public final ImageView icon;

    public ViewHolderIconSuccess(View view){
        super(view);

        this.mView = view;
        this.icon = view.findViewById(R.id.icon);
    }
}
