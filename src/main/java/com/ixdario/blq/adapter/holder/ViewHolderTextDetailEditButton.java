/*
 * Holds the text and detail views of a row and exposes its root as mView so callers can attach
 * handlers; the holder itself sets no listener.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTextDetailEditButton extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text, detail;

    public ViewHolderTextDetailEditButton(View view) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.text);
        detail = (TextView) mView.findViewById(R.id.detail);
    }
}
