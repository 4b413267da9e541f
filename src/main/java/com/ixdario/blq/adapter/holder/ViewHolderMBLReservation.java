/*
 * Holder for the full reservation row: seven text fields, a button and several plain View fields,
 * each looked up once by id. Its first seven lookups use the same ids as
 * ViewHolderMblRecapReservation, so a layout used with either holder needs those ids for the
 * fields to be non-null. A RecyclerView reuses holders, so any optional view shown for one row
 * stays shown on the next unless binding resets it.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderMBLReservation extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView totalDays;
    public final TextView discountedPrice;
    public final TextView totalPrice;
    public final TextView dataPartenzaText;
    public final TextView ingressiText;
    public final TextView status;
    public final TextView codice;
    public final Button button;
    public final View telepass;
    /**
     * A container looked up apart from the label and text inside it, so the container's visibility
     * and the two texts can be set independently.
     */
    public final View ryanairView;
    public final TextView ryanairLabel;
    public final TextView ryanairText;
    /**
     * Kept as a plain View, so binding can change its background or visibility but needs a cast
     * for anything more specific.
     */
    public final View background;
    public final View orderView;

    public ViewHolderMBLReservation(View view){
        super(view);

        this.mView = view;
        this.totalDays = view.findViewById(R.id.totalDays);
        this.discountedPrice = view.findViewById(R.id.discountedPrice);
        this.totalPrice = view.findViewById(R.id.totalPrice);
        this.dataPartenzaText = view.findViewById(R.id.dataPartenzaText);
        this.ingressiText = view.findViewById(R.id.ingressiText);
        this.status = view.findViewById(R.id.status);
        this.codice = view.findViewById(R.id.codice);
        this.button = view.findViewById(R.id.button);
        this.telepass = view.findViewById(R.id.telepass);
        this.ryanairView = view.findViewById(R.id.ryanair_view);
        this.ryanairLabel = view.findViewById(R.id.ryanair_label);
        this.ryanairText = view.findViewById(R.id.ryanair_text);
        this.background = view.findViewById(R.id.background);
        this.orderView = view.findViewById(R.id.orderView);
    }
}
