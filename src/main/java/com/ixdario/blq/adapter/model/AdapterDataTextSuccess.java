/*
 * Holds a TEXT_SUCCESS list element whose value is a string, plus a style and a gravity that its
 * getters return unchanged. Every shorter constructor funnels into the four-argument one. A
 * missing gravity becomes Gravity.CENTER and a missing action becomes null.
 */
package com.ixdario.blq.adapter.model;

import android.view.Gravity;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataTextSuccess extends AdapterDataGenericElementWithValue<String> {
    /**
     * Passed as the key to the parent constructor by every instance. It is static but not final,
     * so reassigning it would change the key for instances built afterwards.
     */
    private static String mKey = "text";
    private Integer mStyle;
    private Integer mGravity;

    public AdapterDataTextSuccess(String text, Integer style, Integer gravity, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        super(AdapterDataElementType.TEXT_SUCCESS, action, mKey, text);
        this.mStyle = style;
        this.mGravity = gravity;
    }

    public AdapterDataTextSuccess(String text, Integer style, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        // Only the gravity is filled in here, so the caller's action is kept.
        this(text, style, Gravity.CENTER, action);
    }

    public AdapterDataTextSuccess(String text, Integer style, Integer gravity) {
        this(text, style, gravity, null);
    }

    public AdapterDataTextSuccess(String text, Integer style) {
        this(text, style, Gravity.CENTER, null);
    }

    public Integer getStyle() {
        return mStyle;
    }

    public Integer getGravity() {
        return mGravity;
    }
}
