/*
 * Shows a MessageValue as a COVID_MESSAGE element with no action, keyed by its class name.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.adapter.data.MessageValue;

public class AdapterDataCovidMessage extends AdapterDataGenericElementWithValue<MessageValue> {

    public AdapterDataCovidMessage(MessageValue value) {
        super(AdapterDataElementType.COVID_MESSAGE, null, "AdapterDataCovidMessage", value);
    }

}
