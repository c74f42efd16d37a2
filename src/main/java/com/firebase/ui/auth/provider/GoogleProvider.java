package com.firebase.ui.auth.provider;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

/**
 * Builds a Google credential from the Google ID token in the response.
 */
public final class GoogleProvider {
    public static AuthCredential createAuthCredential(IdpResponse response) {
        return new AuthCredential("google.com", response.getIdpToken(), null);
    }
}
