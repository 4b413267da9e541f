package com.ixdario.blq.adapter.data;

/**
 * Immutable pair of an email string and a verificata flag; the flag is a primitive boolean, so it
 * can never be null.
 */
public class ProfileEmailValue {

    private final String email;
    private final boolean verificata;

    public ProfileEmailValue(final String email, final boolean verificata) {
        this.email = email;
        this.verificata = verificata;
    }

    public String getEmail() {
        return this.email;
    }

    public boolean isVerificata() {
        return this.verificata;
    }
}
