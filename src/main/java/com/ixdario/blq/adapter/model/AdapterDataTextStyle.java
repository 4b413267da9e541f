package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text style
 */
public class AdapterDataTextStyle extends AdapterDataGenericElementWithValue<String> {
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
    public AdapterDataTextStyle(String text, Integer style,
                                InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        // The element type is TEXT_SIZE_COLOR and the key is always the static "text"; the action
        // may be null.
        super(AdapterDataElementType.TEXT_SIZE_COLOR, action, mKey, text);

        mStyle = style;
    }

    /**
     * Same as the full form with no action attached.
     */
    public AdapterDataTextStyle(String text, Integer style) {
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
