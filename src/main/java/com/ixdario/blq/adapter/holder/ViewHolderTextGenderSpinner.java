/*
 * Caches the title and the sesso spinner of a row, and wires the adapter's selection listener to
 * the spinner once, when the holder is built.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.adapter.utils.AdapterDataSpinnerListener;

public class ViewHolderTextGenderSpinner extends RecyclerView.ViewHolder {

    public final View mView;

    public final TextView text;
    public AdapterDataSpinnerListener adapterDataSpinnerListener;
    public final Spinner spinner;

    public ViewHolderTextGenderSpinner(View view, AdapterDataSpinnerListener adapterDataSpinnerListener) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.title);
        spinner = (Spinner) mView.findViewById(R.id.sesso);
        this.adapterDataSpinnerListener = adapterDataSpinnerListener;
        // A Spinner keeps a single OnItemSelectedListener, so this call replaces any earlier one.
        // A Spinner can also report its initial selection once its adapter is set, so the listener
        // may fire without a user tap.
        spinner.setOnItemSelectedListener(adapterDataSpinnerListener);
    }
}
