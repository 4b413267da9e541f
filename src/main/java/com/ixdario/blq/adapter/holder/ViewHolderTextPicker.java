/*
 * Caches the title, detail and hint text views of a picker row, looked up once so that the adapter
 * only sets their values on each bind.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTextPicker extends RecyclerView.ViewHolder {

    public final View mView;

    public final TextView title, detail, hint;

    public ViewHolderTextPicker(View view) {
        super(view);
        this.mView = view;
        title = (TextView) mView.findViewById(R.id.title);
        detail = (TextView) mView.findViewById(R.id.detail);
        hint = (TextView) mView.findViewById(R.id.hint);
    }
}
