/*
 * A TELEPASS_ROW element that carries only its type, with no value or action.
 */
package com.ixdario.blq.adapter.model;

/**
 * Data for Row
 */

public class AdapterDataTelepass extends AdapterDataGenericElement {

    public AdapterDataTelepass() {
        super(AdapterDataElementType.TELEPASS_ROW);
    }

}
