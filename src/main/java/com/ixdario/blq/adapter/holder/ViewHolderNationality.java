/*
 * Holder for a selectable row with a text label and a RadioButton. The button keeps its checked
 * state, so a recycled holder shows the previous row's state unless binding resets it.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderNationality extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text;
    public final RadioButton radioButton;

    public ViewHolderNationality(View view){
        super(view);

        this.mView = view;
        this.text = view.findViewById(R.id.text);
        this.radioButton = view.findViewById(R.id.radioButton);
    }
}
