/*
 * Holder for a row with four detail TextViews, detail1 to detail4, each found once by its matching
 * id. The fields are final, so binding writes into these views but never replaces them.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderFlightBottomReservation extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView detail1;
    public final TextView detail2;
    public final TextView detail3;
    public final TextView detail4;

    public ViewHolderFlightBottomReservation(View view){
        super(view);

        this.mView = view;
        this.detail1 = view.findViewById(R.id.detail1);
        this.detail2 = view.findViewById(R.id.detail2);
        this.detail3 = view.findViewById(R.id.detail3);
        this.detail4 = view.findViewById(R.id.detail4);
    }
}
