package com.ixdario.blq.RESTClient.model;

/**
 * Status code of a reservation (Status field), compared through getValue.
 */
public enum ReservationStatusEnum {
    Booked(1),
    Past(2);

    private final int value;

    ReservationStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
