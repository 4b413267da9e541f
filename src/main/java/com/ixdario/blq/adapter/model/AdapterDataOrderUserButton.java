/*
 * Holds an ORDER_USER_BUTTON element with a title, six detail strings and a new flag, while the
 * optional action is kept by the parent. The values are set once in the constructor and are only
 * read afterwards.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataOrderUserButton extends AdapterDataGenericElement {

    private String mTitle = null;
    private String mDetail1 = null;
    private String mDetail2 = null;
    private String mDetail3 = null;
    private String mDetail4 = null;
    private String mDetail5 = null;
    private String mDetail6 = null;
    /**
     * Read back through getIsNew; it defaults to false, but both constructors overwrite it with
     * the caller's value.
     */
    private boolean mIsNew = false;

    /**
     * Argument order matters: the strings are stored by position, so swapping two details swaps
     * what the getters return.
     */
    public AdapterDataOrderUserButton(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String title, String detail1, String detail2, String detail3, String detail4, String detail5, String detail6, boolean isNew) {
        super(AdapterDataElementType.ORDER_USER_BUTTON, action);

        this.mTitle = title;
        this.mDetail1 = detail1;
        this.mDetail2 = detail2;
        this.mDetail3 = detail3;
        this.mDetail4 = detail4;
        this.mDetail5 = detail5;
        this.mDetail6 = detail6;
        this.mIsNew = isNew;
    }

    /**
     * Builds the button with no action and forwards all other arguments unchanged to the full
     * constructor.
     */
    public AdapterDataOrderUserButton(String title, String detail1, String detail2, String detail3, String detail4, String detail5, String detail6, boolean isNew) {
        this(null, title, detail1, detail2, detail3, detail4, detail5, detail6, isNew);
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
    public boolean getIsNew() {
        return this.mIsNew;
    }
}
