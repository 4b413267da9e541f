/*
 * Looks up the four widgets of a flight reservation row once and keeps them in public fields, so
 * the row can be filled without repeated searches. FlightReservationListElement uses it here for a
 * standalone row, outside any RecyclerView adapter.
 */
package com.ixdario.blq.adapter.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderFlightReservationList extends RecyclerView.ViewHolder {

    public final View mView;
    public final ImageView airplane;
    public final TextView tratta;
    public final TextView codice;
    public final TextView data;


    public ViewHolderFlightReservationList(View view) {
        super(view);
        mView = view;
        // Each lookup yields null if the inflated view has no child with that id.
        airplane = (ImageView) view.findViewById(R.id.airplane);
        tratta = (TextView) view.findViewById(R.id.tratta);
        codice = (TextView) view.findViewById(R.id.codice);
        data = (TextView) view.findViewById(R.id.data);

    }


}
