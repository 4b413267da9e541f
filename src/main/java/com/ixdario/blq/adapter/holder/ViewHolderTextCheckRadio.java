/*
 * Represents a selectable row with a text and two icons, checked and unchecked. Clicks on the
 * whole row go to the listener the adapter passes in.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.adapter.utils.AdapterDataCheckRadioListener;

public class ViewHolderTextCheckRadio extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text;
    public final ImageView checked, unchecked;
    public AdapterDataCheckRadioListener adapterDataCheckRadioListener;

    public ViewHolderTextCheckRadio(View view, AdapterDataCheckRadioListener adapterDataCheckRadioListener) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.text);
        // unchecked is read from R.id.icon and checked from R.id.iconChecked, so the ids do not
        // mirror the field names.
        unchecked = (ImageView) mView.findViewById(R.id.icon);
        checked = (ImageView) mView.findViewById(R.id.iconChecked);
        this.adapterDataCheckRadioListener = adapterDataCheckRadioListener;
        // The listener is set on the root view, so a tap anywhere in the row reaches it, not only
        // a tap on the icons.
        view.setOnClickListener(adapterDataCheckRadioListener);
    }
}
