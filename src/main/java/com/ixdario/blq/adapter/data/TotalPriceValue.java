package com.ixdario.blq.adapter.data;

/**
 * Immutable pair of a full price and a discounted price, both kept as ready-made strings.
 */
public class TotalPriceValue {

    private final String discountedPrice;
    private final String price;

    /**
     * Arguments come price first, then discountedPrice.
     */
    public TotalPriceValue(String price, String discountedPrice) {
        this.discountedPrice = discountedPrice;
        this.price = price;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getPrice() {
        return price;
    }
}
