/*
 * Holds three strings, newsletter, facebook and twitter, for a CONTACTS_BUTTON element; it has no
 * key, value or actions, and the strings have no setters, so they cannot change after
 * construction.
 */
package com.ixdario.blq.adapter.model;

public class AdapterDataContactsButton extends AdapterDataGenericElement{
    private String mNewsletter;
    private String mFacebook;
    private String mTwitter;

    public AdapterDataContactsButton(String newsletter, String facebook, String twitter) {
        super(AdapterDataElementType.CONTACTS_BUTTON);
        this.mNewsletter=newsletter;
        this.mFacebook=facebook;
        this.mTwitter=twitter;
    }

    public String getNewsletter() {
        return mNewsletter;
    }
    public String getFacebook() {
        return mFacebook;
    }
    public String getTwitter() {
        return mTwitter;
    }
}
