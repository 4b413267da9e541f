/*
 * Holds one CartItem as a CART_ITEM element along with display strings prepared before
 * construction: a title, three detail lines, a price and an old price. Both a click and a
 * long-press action go straight to the base class, and the strings are set once and only read back
 * through getters, so nothing here formats or recomputes them.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.RESTClient.model.CartItem;
import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataCartItem extends AdapterDataGenericElementWithValue<CartItem> {

    private String mTitle;
    private String mDetail1;
    private String mDetail2;
    private String mDetail3;
    /**
     * Kept as text, so any number or currency formatting has to happen before the constructor is
     * called.
     */
    private String mPrice;
    private String mPriceOld;

    public AdapterDataCartItem(
            InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action,
            InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> actionLongPress,
            String key,
            CartItem value,
            String title,
            String detail1,
            String detail2,
            String detail3,
            String price,
            String priceOld) {
        // The five-argument base constructor leaves hasError and isRequired false and equalKey
        // null.
        super(AdapterDataElementType.CART_ITEM, action, actionLongPress, key, value);
        this.mTitle=title;
        this.mDetail1=detail1;
        this.mDetail2=detail2;
        this.mDetail3=detail3;
        this.mPrice=price;
        this.mPriceOld=priceOld;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDetail1() {
        return mDetail1;
    }

    public String getDetail2() {
        return mDetail2;
    }

    public String getDetail3(){
        return mDetail3;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceOld() {
        return mPriceOld;
    }
}
