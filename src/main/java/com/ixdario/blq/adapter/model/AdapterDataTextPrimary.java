package com.ixdario.blq.adapter.model;

/**
 * Adapter data text primary
 */
public class AdapterDataTextPrimary extends AdapterDataText {
    /**
     * Creates an object
     * @param text Text
     */
    public AdapterDataTextPrimary(String text) {
        // Always disabled with a null detail.
        super(AdapterDataElementType.TEXT_PRIMARY, text, false, null);
    }
}
