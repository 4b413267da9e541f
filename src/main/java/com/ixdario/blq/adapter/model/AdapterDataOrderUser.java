/*
 * Holds an ORDER_USER element made of a title and six detail strings, plus an optional action kept
 * by the parent. The fields are set once in the main constructor and are only read afterwards
 * through the getters. Any of them may be null, since nothing checks them.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataOrderUser extends AdapterDataGenericElement {

    private String mTitle = null;
    private String mDetail1 = null;
    private String mDetail2 = null;
    private String mDetail3 = null;
    private String mDetail4 = null;
    private String mDetail5 = null;
    private String mDetail6 = null;

    /**
     * Stores each argument in the field of the same position, and the getters return them
     * unchanged.
     */
    public AdapterDataOrderUser(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String title, String detail1, String detail2, String detail3, String detail4, String detail5, String detail6) {
        super(AdapterDataElementType.ORDER_USER, action);

        this.mTitle = title;
        this.mDetail1 = detail1;
        this.mDetail2 = detail2;
        this.mDetail3 = detail3;
        this.mDetail4 = detail4;
        this.mDetail5 = detail5;
        this.mDetail6 = detail6;
    }

    /**
     * Builds the element with no action; the strings pass through to the main constructor in the
     * same order.
     */
    public AdapterDataOrderUser(String title, String detail1, String detail2, String detail3, String detail4, String detail5, String detail6) {
        this(null, title, detail1, detail2, detail3, detail4, detail5, detail6);
    }

    public String getTitle() {
        return this.mTitle;
    }
    public String getDetail1() {
        return this.mDetail1;
    }
    public String getDetail2() {
        return this.mDetail2;
    }
    public String getDetail3() {
        return this.mDetail3;
    }
    public String getDetail4() {
        return this.mDetail4;
    }
    public String getDetail5() {
        return this.mDetail5;
    }
    public String getDetail6() {
        return this.mDetail6;
    }
}
