/*
 * Holds a TEXT_SUCCESS_NO_TOP_BOTTOM_PADDING list element whose value is a string, plus a style
 * and a gravity exposed by getters. Each shorter constructor delegates to the four-argument
 * constructor. An omitted gravity falls back to Gravity.CENTER and an omitted action to null.
 */
package com.ixdario.blq.adapter.model;

import android.view.Gravity;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextSuccessNoTopBottomPadding extends AdapterDataGenericElementWithValue<String> {
    /**
     * Key given to the parent constructor. It is static and not final, so a change here applies to
     * all later instances.
     */
    private static String mKey = "text";
    private Integer mStyle;
    private Integer mGravity;

    public AdapterDataTextSuccessNoTopBottomPadding(String text, Integer style, Integer gravity, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        super(AdapterDataElementType.TEXT_SUCCESS_NO_TOP_BOTTOM_PADDING, action, mKey, text);
        this.mStyle = style;
        this.mGravity = gravity;
    }

    public AdapterDataTextSuccessNoTopBottomPadding(String text, Integer style, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        this(text, style, Gravity.CENTER, action);
    }

    public AdapterDataTextSuccessNoTopBottomPadding(String text, Integer style, Integer gravity) {
        // Any gravity is kept as given, including null, since no default replaces it on this path.
        this(text, style, gravity, null);
    }

    public AdapterDataTextSuccessNoTopBottomPadding(String text, Integer style) {
        this(text, style, Gravity.CENTER, null);
    }

    public Integer getStyle() {
        return mStyle;
    }

    public Integer getGravity() {
        return mGravity;
    }
}
