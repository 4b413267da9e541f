/*
 * Caches the title text and the choose button of an upselling row. The field names differ from
 * their ids: text comes from R.id.titleVip and button from R.id.buttonChoose.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderUpsellingParking extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text;
    public final Button button;

    public ViewHolderUpsellingParking(View view) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.titleVip);
        button = (Button) mView.findViewById(R.id.buttonChoose);
    }

}
