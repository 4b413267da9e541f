/*
 * Wraps a ProfileEmailValue as a PROFILE_EMAIL element, without action, under a fixed title equal
 * to its type name.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.adapter.data.ProfileEmailValue;

public class AdapterDataProfileEmail extends AdapterDataGenericElementWithValue<ProfileEmailValue> {

    public AdapterDataProfileEmail(ProfileEmailValue email){
        super(AdapterDataElementType.PROFILE_EMAIL,"PROFILE_EMAIL", email);
    }
}
