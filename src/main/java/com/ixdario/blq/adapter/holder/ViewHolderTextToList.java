/*
 * Caches the title, detail and hint text views of a row, each found once in the constructor; the
 * ids and fields are the same as in the picker row holder.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTextToList extends RecyclerView.ViewHolder {

    public final View mView;

    public final TextView title, detail, hint;

    public ViewHolderTextToList(View view) {
        super(view);
        this.mView = view;
        title = (TextView) mView.findViewById(R.id.title);
        detail = (TextView) mView.findViewById(R.id.detail);
        hint = (TextView) mView.findViewById(R.id.hint);
    }
}
