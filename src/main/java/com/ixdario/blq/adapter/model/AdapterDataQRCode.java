/*
 * Carries the string content as a QR_CODE element, with the caller's action and the class name as
 * a fixed title.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataQRCode extends AdapterDataGenericElementWithValue<String> {

    public AdapterDataQRCode( InvokeTwoData<Void, AdapterDataActionHandler,AdapterDataGenericElement> action, String content) {
        super(AdapterDataElementType.QR_CODE,action,"AdapterDataQRCode",content);
    }
}
