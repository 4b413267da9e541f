/*
 * Caches a label text, a detail text and a separator view of one row, all resolved once in the
 * constructor so that each bind only sets values.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTextDetail extends RecyclerView.ViewHolder {

    public final View mView, separator;
    public final TextView text, detail;

    public ViewHolderTextDetail(View view) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.text);
        detail = (TextView) mView.findViewById(R.id.detail);
        separator = mView.findViewById(R.id.separator);
    }
}
