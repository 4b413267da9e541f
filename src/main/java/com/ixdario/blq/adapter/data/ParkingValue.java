/*
 * Pairs a parking entry with the click listener its row should attach, so the adapter binds data
 * and behaviour from one object fixed at construction.
 */
package com.ixdario.blq.adapter.data;

import android.view.View;

import com.ixdario.blq.RESTClient.model.Parking;

public class ParkingValue {

    private final Parking parking;
    private final View.OnClickListener onClickListener;

    public ParkingValue(Parking parking, View.OnClickListener onClickListener) {
        this.parking = parking;
        this.onClickListener = onClickListener;
    }

    public Parking getParking() {
        return parking;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
