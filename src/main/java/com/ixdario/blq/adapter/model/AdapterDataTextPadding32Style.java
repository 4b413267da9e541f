package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

/**
 * Adapter data text 32 padding style
 */
public class AdapterDataTextPadding32Style extends AdapterDataGenericElementWithValue<String> {
    /**
     * Static key
     */
    private static String mKey = "text";

    /**
     * Style
     */
    private Integer mStyle;

    /**
     * Linkify mask
     */
    private Integer mLinkifyMask;

    /**
     * Linkify
     */
    private boolean mLinkify;

    /**
     * Creates an object
     *
     * @param text        Text
     * @param style       Style
     * @param action      Action
     * @param linkifyMask Linkify mask
     * @param linkify     Linkify
     */
    public AdapterDataTextPadding32Style(String text, Integer style,
                                         InvokeTwoData<Void, AdapterDataActionHandler,
                                         AdapterDataGenericElement> action, Integer linkifyMask,
                                         boolean linkify) {
        // The element type is TEXT_SIZE_COLOR_PADDING32, and the key is always the static "text".
        super(AdapterDataElementType.TEXT_SIZE_COLOR_PADDING32, action, mKey, text);

        mStyle = style;
        mLinkifyMask = linkifyMask;
        // Mask and flag are stored independently; nothing here requires a mask when the flag is
        // on.
        mLinkify = linkify;
    }

    /**
     * Creates an object
     *
     * @param text        Text
     * @param style       Style
     * @param linkifyMask Linkify mask
     * @param linkify     Linkify
     */
    public AdapterDataTextPadding32Style(String text, Integer style,
                                         Integer linkifyMask, boolean linkify) {
        // No action is attached.
        this(text, style, null, linkifyMask, linkify);
    }

    /**
     * Creates an object
     *
     * @param text  Text
     * @param style Style
     */
    public AdapterDataTextPadding32Style(String text, Integer style) {
        // No action, a null linkify mask and linkify off.
        this(text, style, null, null, false);
    }

    /**
     * Gets the style
     *
     * @return Style
     */
    public Integer getStyle() {
        return mStyle;
    }

    /**
     * Gets the linkify mask
     *
     * @return Linkify mask
     */
    public Integer getLinkifyMask() {
        // Null when built by the two-argument constructor, so check before unboxing.
        return mLinkifyMask;
    }

    /**
     * Gets the linkify
     *
     * @return Linkify
     */
    public boolean getLinkify() {
        return mLinkify;
    }
}
