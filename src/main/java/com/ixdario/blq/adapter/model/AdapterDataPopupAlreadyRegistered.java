/*
 * Carries an email string as a POPUP_ALREADY_REGISTERED element with a fixed title of the same
 * name.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataPopupAlreadyRegistered extends AdapterDataGenericElementWithValue<String> {

    public AdapterDataPopupAlreadyRegistered(String email) {
        super(AdapterDataElementType.POPUP_ALREADY_REGISTERED,"POPUP_ALREADY_REGISTERED",email);
    }

}
