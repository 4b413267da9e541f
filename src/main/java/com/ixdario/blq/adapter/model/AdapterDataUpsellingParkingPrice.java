/*
 * Holds an UPSELLING_PARKING_PRICE element valued with a string-valued AdapterDataGenericTextData
 * under key "text", built without an action. It also carries a detail string, a separator flag and
 * a Telepass flag. All three are set once at construction and only read afterwards.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataUpsellingParkingPrice extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<String>> {

    private static String mKey = "text";
    private boolean mHasSeparator;
    private String mDetail1;
    private boolean isTelepass;

    public AdapterDataUpsellingParkingPrice(AdapterDataGenericTextData<String> dataValue, String detail1, boolean hasSeparator, boolean isTelepass) {
        // The parameter order is detail1, hasSeparator, isTelepass. The two booleans are easy to
        // swap by mistake.
        super(AdapterDataElementType.UPSELLING_PARKING_PRICE, mKey, dataValue);
        mHasSeparator = hasSeparator;
        mDetail1 = detail1;
        this.isTelepass = isTelepass;
    }

    public boolean getHasSeparator() {
        return mHasSeparator;
    }

    public String getDetail1() {
        return mDetail1;
    }

    public boolean isTelepass() {
        return isTelepass;
    }
}
