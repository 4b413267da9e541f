/*
 * Holds a TEXT_UPSELLING_PRICE element built through the parent constructor that takes no action.
 * An extra detail1 string stays changeable through setDetail1.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataTextUpsellingPrice extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<String>> {

    private String mDetail1;

    public AdapterDataTextUpsellingPrice(String text, AdapterDataGenericTextData<String> dataValue, String detail1) {
        super(AdapterDataElementType.TEXT_UPSELLING_PRICE, text, dataValue);
        mDetail1 = detail1;
    }

    public String getDetail1() {
        return mDetail1;
    }

    public void setDetail1(String detail1) {
        mDetail1 = detail1;
    }

}
