/*
 * Keeps a reference to the single button of its row, looked up once when the holder is created.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderUpsellingParkingInMbl extends RecyclerView.ViewHolder {

    public final View mView;
    public final Button button;

    public ViewHolderUpsellingParkingInMbl(View view) {
        super(view);
        this.mView = view;
        button = (Button) mView.findViewById(R.id.button);
    }
}
