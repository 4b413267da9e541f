/*
 * Caches the single text view of a row; the root mView is where a caller can attach a click
 * handler, because none is set here.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTextToPage extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text;

    public ViewHolderTextToPage(View view) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.text);
    }

}
