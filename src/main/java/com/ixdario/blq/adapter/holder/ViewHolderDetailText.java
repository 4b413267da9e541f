/*
 * Holder for a row with one TextView, R.id.text, resolved once at construction so binding only
 * needs to set its content.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderDetailText extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text;

    public ViewHolderDetailText(View view){
        super(view);

        this.mView = view;
        this.text = view.findViewById(R.id.text);
    }
}
