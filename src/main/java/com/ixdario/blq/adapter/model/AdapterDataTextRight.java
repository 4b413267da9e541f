package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text right
 */
public class AdapterDataTextRight extends AdapterDataGenericElementWithValue<String> {
    /**
     * Key
     */
    private static String mKey = "text";

    /**
     * Style
     */
    private Integer mStyle;

    /**
     * Creates an object
     *
     * @param text  Text
     * @param style Style
     */
    public AdapterDataTextRight(String text, Integer style,
                                InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        // The key is always the static "text"; the action may be null.
        super(AdapterDataElementType.TEXT_RIGHT, action, mKey, text);

        mStyle = style;
    }

    /**
     * Same as the full form with no action attached; style may be null.
     */
    public AdapterDataTextRight(String text, Integer style) {
        this(text, style, null);
    }

    /**
     * Gets the style
     *
     * @return Style
     */
    public Integer getStyle() {
        return mStyle;
    }
}
