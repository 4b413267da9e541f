/*
 * Wraps a ProfileSelectorValue as a PROFILE_SELECTOR element, passing the caller's title and no
 * action to the parent.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.adapter.data.ProfileSelectorValue;

public class AdapterDataProfileSelectorSpinner extends AdapterDataGenericElementWithValue<ProfileSelectorValue> {

    public AdapterDataProfileSelectorSpinner(String title, ProfileSelectorValue selectorValue){
        super(AdapterDataElementType.PROFILE_SELECTOR, title, selectorValue);
    }
}
