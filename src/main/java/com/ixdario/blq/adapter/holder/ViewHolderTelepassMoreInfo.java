/*
 * Caches the two text views of an info row, text and more_info, found once when the holder is
 * created so that rebinding avoids repeated lookups.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTelepassMoreInfo extends RecyclerView.ViewHolder {

    public final View mView;

    public final TextView text, more_info;

    public ViewHolderTelepassMoreInfo(View view) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.text);
        more_info = (TextView) mView.findViewById(R.id.more_info);
    }
}
