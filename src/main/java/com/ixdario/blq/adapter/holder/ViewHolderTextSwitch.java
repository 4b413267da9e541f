/*
 * Caches the text and switch of a toggle row, and attaches the adapter's change listener to the
 * switch once, at construction.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.adapter.utils.AdapterDataSwitchListener;

public class ViewHolderTextSwitch extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text;
    public final Switch switchControl;
    public AdapterDataSwitchListener adapterDataSwitchListener;

    public ViewHolderTextSwitch(View view, AdapterDataSwitchListener adapterDataSwitchListener) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.text);
        switchControl = (Switch) mView.findViewById(R.id.switchControl);
        this.adapterDataSwitchListener = adapterDataSwitchListener;
        // The listener also fires on programmatic setChecked calls, so restoring a recycled row's
        // switch state while it is attached reports a change.
        switchControl.setOnCheckedChangeListener(adapterDataSwitchListener);
    }
}
