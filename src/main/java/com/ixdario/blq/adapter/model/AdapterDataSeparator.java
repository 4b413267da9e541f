package com.ixdario.blq.adapter.model;

/**
 * Adapter Data for a separator, with an optional value.
 */

public class AdapterDataSeparator extends AdapterDataGenericElementWithValue<Integer> {

    /**
     * A null value means no custom background color.
     */
    public AdapterDataSeparator() {
        super(AdapterDataElementType.SEPARATOR, "separator", null);
    }

    public AdapterDataSeparator(Integer backgroundColor) {
        super(AdapterDataElementType.SEPARATOR, "separator", backgroundColor);
    }
}
