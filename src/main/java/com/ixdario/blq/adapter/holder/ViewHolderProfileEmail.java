/*
 * Caches the two text views of an email row, email and verificata, so an adapter can fill them on
 * each bind without searching the layout again.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderProfileEmail extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView email, verificata;

    public ViewHolderProfileEmail(View view) {
        super(view);
        this.mView = view;
        email = (TextView) mView.findViewById(R.id.email);
        verificata = (TextView) mView.findViewById(R.id.verificata);
    }
}
