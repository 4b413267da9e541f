/*
 * Carries a URL string as a PROFILE_AVATAR element, without action, under a fixed title.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataProfileAvatar extends AdapterDataGenericElementWithValue<String> {

    public AdapterDataProfileAvatar(String url){
        super(AdapterDataElementType.PROFILE_AVATAR,"PROFILE_AVATAR", url);
    }
}
