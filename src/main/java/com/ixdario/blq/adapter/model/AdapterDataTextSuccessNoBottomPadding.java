/*
 * Holds a TEXT_SUCCESS_NO_BOTTOM_PADDING list element whose value is a string, plus a style and a
 * gravity returned unchanged by the getters. The three shorter constructors all chain into the
 * four-argument one. A missing gravity becomes Gravity.CENTER and a missing action becomes null.
 */
package com.ixdario.blq.adapter.model;

import android.view.Gravity;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextSuccessNoBottomPadding extends AdapterDataGenericElementWithValue<String> {
    /**
     * Static, non-final key handed to the parent constructor. A reassignment would affect every
     * instance created afterwards.
     */
    private static String mKey = "text";
    private Integer mStyle;
    private Integer mGravity;

    public AdapterDataTextSuccessNoBottomPadding(String text, Integer style, Integer gravity, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        super(AdapterDataElementType.TEXT_SUCCESS_NO_BOTTOM_PADDING, action, mKey, text);
        this.mStyle = style;
        this.mGravity = gravity;
    }

    public AdapterDataTextSuccessNoBottomPadding(String text, Integer style, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        this(text, style, Gravity.CENTER, action);
    }

    public AdapterDataTextSuccessNoBottomPadding(String text, Integer style, Integer gravity) {
        this(text, style, gravity, null);
    }

    public AdapterDataTextSuccessNoBottomPadding(String text, Integer style) {
        // Both defaults are applied here: gravity Gravity.CENTER and no action.
        this(text, style, Gravity.CENTER, null);
    }

    public Integer getStyle() {
        return mStyle;
    }

    public Integer getGravity() {
        return mGravity;
    }
}
