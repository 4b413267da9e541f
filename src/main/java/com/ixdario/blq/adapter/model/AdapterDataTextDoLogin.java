package com.ixdario.blq.adapter.model;

/**
 * Adapter data text do login
 */
public class AdapterDataTextDoLogin extends AdapterDataGenericElement {
    /**
     * Creates an object
     */
    public AdapterDataTextDoLogin() {
        // Only the element type is passed; this class holds no data of its own.
        super(AdapterDataElementType.TEXT_DO_LOGIN);
    }
}
