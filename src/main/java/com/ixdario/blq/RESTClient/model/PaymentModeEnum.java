package com.ixdario.blq.RESTClient.model;

/**
 * How an order is paid. getValue is the number sent as paymentMode and stored in
 * Order.PaymentMode.
 */
public enum PaymentModeEnum {
    CreditCard(1),
    OnlineBankingTransfer(2),
    Satispay(3);

    private final int value;

    PaymentModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
