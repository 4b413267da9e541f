/*
 * Caches the views of a reservation row: entry and exit dates and times, total days and price,
 * status, code, a button, the parking image and several optional sections. Every lookup happens
 * once, in the constructor, so binding a recycled row only sets values on these fields. Section
 * containers such as background, costoSosta, statusContainer, orderView and the other block views
 * are typed as plain View, so only View methods such as visibility changes are reachable on them
 * without a cast.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderReservation extends RecyclerView.ViewHolder {

    public final View mView;
    public final View lineView;

    public final ImageView parkingImage;
    public final TextView totalDays;
    public final TextView totalPrice;

    public final TextView dataEntrataText;
    public final TextView oraEntrataText;
    public final TextView dataUscitaText;
    public final TextView oraUscitaText;
    public final TextView status;
    public final View telepass;
    public final TextView codice;
    public final Button button;

    public final View ryanairView;
    public final TextView ryanairLabel;
    public final TextView ryanairText;
    public final View background, costoSosta, statusContainer;
    public final View telepassParkingView;
    public final TextView telepassText;
    public final View orderView;

    /**
     * Each findViewById searches only this row's layout. An id missing from it leaves that field
     * null. A view of the wrong widget type fails its cast with ClassCastException as soon as the
     * holder is built.
     */
    public ViewHolderReservation(View view) {
        super(view);
        this.mView = view;
        lineView = mView.findViewById(R.id.line_view);
        parkingImage = (ImageView) mView.findViewById(R.id.parkingImage);
        totalDays = (TextView) mView.findViewById(R.id.totalDays);
        totalPrice = (TextView) mView.findViewById(R.id.totalPrice);
        dataEntrataText = (TextView) mView.findViewById(R.id.dataEntrataText);
        oraEntrataText = (TextView) mView.findViewById(R.id.oraEntrataText);
        dataUscitaText = (TextView) mView.findViewById(R.id.dataUscitaText);
        oraUscitaText = (TextView) mView.findViewById(R.id.oraUscitaText);
        status = (TextView) mView.findViewById(R.id.status);
        telepass = mView.findViewById(R.id.telepass);
        codice = (TextView) mView.findViewById(R.id.codice);
        button = (Button) mView.findViewById(R.id.button);
        ryanairView = mView.findViewById(R.id.ryanair_view);
        ryanairLabel = (TextView) mView.findViewById(R.id.ryanair_label);
        ryanairText = (TextView) mView.findViewById(R.id.ryanair_text);
        background = mView.findViewById(R.id.background);
        costoSosta = mView.findViewById(R.id.costoSosta);
        statusContainer = mView.findViewById(R.id.status_container);
        telepassParkingView = mView.findViewById(R.id.telepassParkingView);
        telepassText = (TextView) mView.findViewById(R.id.telepassText);
        orderView = mView.findViewById(R.id.orderView);
    }
}
