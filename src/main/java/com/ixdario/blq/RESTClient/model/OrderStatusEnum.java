package com.ixdario.blq.RESTClient.model;

/**
 * Status code of an order, also carried by the reservations in it. Compare getValue with the
 * OrderStatus numbers.
 */
public enum OrderStatusEnum {
    Payable(1),
    Paid(2),
    Canceled(3),
    NotPayable(4);

    private final int value;

    OrderStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
