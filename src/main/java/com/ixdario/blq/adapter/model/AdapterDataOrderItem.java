package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Order row with a title, three detail lines, a current price and an old price. All are strings
 * stored exactly as given, and any of them may be null.
 */
public class AdapterDataOrderItem extends AdapterDataGenericElement {

    private String mTitle = null;
    private String mDetail1 = null;
    private String mDetail2 = null;
    private String mDetail3 = null;
    private String mPrice = null;
    private String mPriceOld = null;

    /**
     * Creates a new order item.
     *
     * @param action         The action for this object.
     * @param title          The title.
     * @param detail1        The first detail.
     * @param detail2        The second detail.
     * @param detail3        The third detail.
     * @param price          The price.
     * @param priceOld       The old price.
     */
    public AdapterDataOrderItem(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String title, String detail1, String detail2, String detail3, String price, String priceOld) {
        super(AdapterDataElementType.ORDER_ITEM, action);

        // Prices stay strings here, so price and old price are never compared or parsed.
        this.mTitle = title;
        this.mDetail1 = detail1;
        this.mDetail2 = detail2;
        this.mDetail3 = detail3;
        this.mPrice = price;
        this.mPriceOld = priceOld;
    }

    /**
     * Same row with no action.
     */
    public AdapterDataOrderItem(String title, String detail1, String detail2, String detail3, String price, String priceOld) {
        this(null, title, detail1, detail2, detail3, price, priceOld);
    }

    /**
     * Obtains the title for this object.
     *
     * @return The title string.
     */
    public String getTitle() {
        return this.mTitle;
    }

    /**
     * Obtains the first detail for this object.
     *
     * @return The first detail string.
     */
    public String getDetail1() {
        return this.mDetail1;
    }

    /**
     * Obtains the second detail for this object.
     *
     * @return The second detail string.
     */
    public String getDetail2() {
        return this.mDetail2;
    }

    /**
     * Obtains the third detail for this object.
     *
     * @return The third detail string.
     */
    public String getDetail3() {
        return this.mDetail3;
    }

    /**
     * Obtains the price for this object.
     *
     * @return The price string.
     */
    public String getPrice() {
        return this.mPrice;
    }

    /**
     * Obtains the old price for this object.
     *
     * @return The old price string.
     */
    public String getPriceOld() {
        return this.mPriceOld;
    }
}
