/*
 * Holds a RecyclerView row and looks up its title and time text views once at construction, so
 * binding can set them without searching the view tree again.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

/**
 * Title and time row.
 */
public class ViewHolderTextTime extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView title, time;

    public ViewHolderTextTime(View view) {
        super(view);
        this.mView = view;
        title = (TextView) mView.findViewById(R.id.title);
        time = (TextView) mView.findViewById(R.id.time);
    }
}
