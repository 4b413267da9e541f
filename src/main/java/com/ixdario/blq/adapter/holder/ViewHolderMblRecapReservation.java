/*
 * Holder for a reservation recap row with seven TextViews: total days, discounted and total price,
 * departure date, ingressi, status and codice. It uses the same ids as the first seven lookups of
 * ViewHolderMBLReservation but has no button or extra container views.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderMblRecapReservation extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView totalDays;
    public final TextView discountedPrice;
    public final TextView totalPrice;
    public final TextView dataPartenzaText;
    public final TextView ingressiText;
    public final TextView status;
    public final TextView codice;

    public ViewHolderMblRecapReservation(View view){
        super(view);

        this.mView = view;
        this.totalDays = view.findViewById(R.id.totalDays);
        this.discountedPrice = view.findViewById(R.id.discountedPrice);
        this.totalPrice = view.findViewById(R.id.totalPrice);
        this.dataPartenzaText = view.findViewById(R.id.dataPartenzaText);
        this.ingressiText = view.findViewById(R.id.ingressiText);
        this.status = view.findViewById(R.id.status);
        this.codice = view.findViewById(R.id.codice);
    }
}
