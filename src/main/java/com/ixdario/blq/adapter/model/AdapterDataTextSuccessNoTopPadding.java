/*
 * Holds a TEXT_SUCCESS_NO_TOP_PADDING list element whose value is a string, plus a style and a
 * gravity read back through getters. The shorter constructors chain into the four-argument one.
 * They supply Gravity.CENTER when gravity is omitted and null when the action is omitted.
 */
package com.ixdario.blq.adapter.model;

import android.view.Gravity;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextSuccessNoTopPadding extends AdapterDataGenericElementWithValue<String> {
    /**
     * Static, non-final key passed to the parent constructor. Changing it changes the key of every
     * instance built later.
     */
    private static String mKey = "text";
    private Integer mStyle;
    private Integer mGravity;

    public AdapterDataTextSuccessNoTopPadding(String text, Integer style, Integer gravity, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        super(AdapterDataElementType.TEXT_SUCCESS_NO_TOP_PADDING, action, mKey, text);
        this.mStyle = style;
        this.mGravity = gravity;
    }

    public AdapterDataTextSuccessNoTopPadding(String text, Integer style, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        // Keeps the caller's action and fixes the gravity at Gravity.CENTER.
        this(text, style, Gravity.CENTER, action);
    }

    public AdapterDataTextSuccessNoTopPadding(String text, Integer style, Integer gravity) {
        this(text, style, gravity, null);
    }

    public AdapterDataTextSuccessNoTopPadding(String text, Integer style) {
        this(text, style, Gravity.CENTER, null);
    }

    public Integer getStyle() {
        return mStyle;
    }

    public Integer getGravity() {
        return mGravity;
    }
}
