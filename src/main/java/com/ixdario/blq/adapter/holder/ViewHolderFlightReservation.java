/*
 * Holder for a reservation row with departure date, price, status and codice texts plus a
 * LinearLayout named tratte. Each view is looked up once from the inflated layout.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderFlightReservation extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView dataPartenzaText;
    public final TextView priceText;
    public final TextView status;
    public final TextView codice;
    /**
     * Typed as LinearLayout rather than TextView, so binding code can add or remove child views
     * inside it instead of setting text.
     */
    public final LinearLayout tratte;

    public ViewHolderFlightReservation(View view){
        super(view);

        this.mView = view;
        this.dataPartenzaText = view.findViewById(R.id.dataPartenzaText);
        this.priceText = view.findViewById(R.id.priceText);
        this.status = view.findViewById(R.id.status);
        this.codice = view.findViewById(R.id.codice);
        this.tratte = view.findViewById(R.id.tratte);
    }
}
