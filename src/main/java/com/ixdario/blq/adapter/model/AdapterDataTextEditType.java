package com.ixdario.blq.adapter.model;

/**
 * Adapter data text edit type
 */
public enum AdapterDataTextEditType {
    /**
     * All characters are masked out
     */
    PASSWORD, /**
     * The input method should enable entry of standard email addresses
     */
    EMAIL,
    /**
     * Regular text
     */
    TEXT,
    /**
     * Characters in the range 0 through 9
     */
    PHONE,
    /**
     * Regular text and has Line break ~ multi-line
     */
    TEXT_MULTI_LINE
}
