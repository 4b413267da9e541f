/*
 * Holds an UPSELLING_TOTAL element from text and a string-valued AdapterDataGenericTextData, with
 * no action. A separator flag is fixed at construction, while detail1 can be replaced through
 * setDetail1.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataUpsellingTotalPrice extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<String>> {

    private boolean mHasSeparator;
    private String mDetail1;

    public AdapterDataUpsellingTotalPrice(String text, AdapterDataGenericTextData<String> dataValue, String detail1, boolean hasSeparator) {
        super(AdapterDataElementType.UPSELLING_TOTAL, text, dataValue);
        mHasSeparator = hasSeparator;
        mDetail1 = detail1;
    }

    public boolean getHasSeparator() {
        return mHasSeparator;
    }

    public String getDetail1() {
        return mDetail1;
    }

    public void setDetail1(String detail1) {
        mDetail1 = detail1;
    }
}
