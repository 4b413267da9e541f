package com.ixdario.blq.RESTClient.model;

/**
 * How a parking reservation is paid outside the cart, compared with
 * NewParkingReservation.PaymentType.
 */
public enum PaymentTypeEnum {
    Telepass(1),
    Ryanair(2);

    private final int value;

    PaymentTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
