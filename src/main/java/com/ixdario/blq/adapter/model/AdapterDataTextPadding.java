package com.ixdario.blq.adapter.model;

/**
 * Adapter data text padding
 */
public class AdapterDataTextPadding extends AdapterDataText {
    /**
     * Creates an object
     * @param text Text
     * @param enabled Enabled
     * @param detail Detail
     */
    public AdapterDataTextPadding(String text, boolean enabled, String detail) {
        super(AdapterDataElementType.TEXT_PADDING, text, enabled, detail);
    }

    /**
     * Creates an object
     * @param text Text
     * @param detail Detail
     */
    public AdapterDataTextPadding(String text, String detail) {
        // Supplying a detail enables the element.
        this(text, true, detail);
    }

    /**
     * Creates an object
     * @param text Text
     */
    public AdapterDataTextPadding(String text) {
        // Without a detail the element is disabled and its detail is null.
        this(text, false, null);
    }
}
