/*
 * Carries a string as a text element with a bold flag and an id, all under the shared key text.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataText  extends AdapterDataGenericElementWithValue<String> {

    private static String mKey = "text";

    public AdapterDataText(String value, boolean isBold, String id) {
        this(AdapterDataElementType.TEXT,value,isBold,id);
    }

    AdapterDataText(AdapterDataElementType type, String value, boolean isBold, String id){
        super(type,mKey,value,isBold,id);
    }

    /**
     * Defaults to bold; the one-argument form instead gives text that is not bold and a null id.
     */
    public AdapterDataText(String value, String id) {
        this(value, true, id);
    }

    public AdapterDataText(String value) {
        this(value, false, null);
    }

}
