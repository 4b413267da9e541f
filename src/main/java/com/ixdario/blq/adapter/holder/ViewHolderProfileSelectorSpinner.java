/*
 * Holds the title and spinner of a profile selector row, and attaches the listener passed in by
 * the adapter to the spinner once, when the holder is created.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.adapter.utils.AdapterDataSpinnerListener;

public class ViewHolderProfileSelectorSpinner extends RecyclerView.ViewHolder {

    public final View mView;

    public final TextView text;
    public AdapterDataSpinnerListener adapterDataSpinnerListener;
    public final Spinner spinner;

    /**
     * Nothing here replaces the spinner's listener later, so every item bound to this holder
     * reports its selections through this same listener instance.
     */
    public ViewHolderProfileSelectorSpinner(View view, AdapterDataSpinnerListener adapterDataSpinnerListener) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.title);
        spinner = (Spinner) mView.findViewById(R.id.profile);
        this.adapterDataSpinnerListener = adapterDataSpinnerListener;
        spinner.setOnItemSelectedListener(adapterDataSpinnerListener);
    }
}
