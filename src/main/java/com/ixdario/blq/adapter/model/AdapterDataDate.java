/*
 * Date field of type TEXT_DATE whose value is text data wrapping a Date, with a click action and
 * optional required and equalKey settings.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

import java.util.Date;

public class AdapterDataDate extends AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Date>> {

    /**
     * Defaults to not required and no equalKey.
     */
    public AdapterDataDate(String key, AdapterDataGenericTextData<Date> value, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        this(key, value, action, false);
    }

    public AdapterDataDate(String key, AdapterDataGenericTextData<Date> value, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, boolean isRequired) {
        this(key, value, action, isRequired, null);
    }

    /**
     * Hands everything to the base six-argument form, which also starts hasError as false and sets
     * no long-press action.
     */
    public AdapterDataDate(String key, AdapterDataGenericTextData<Date> value, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, boolean isRequired, String equalKey) {
        super(AdapterDataElementType.TEXT_DATE, action, key, value, isRequired, equalKey);
    }

}
