package com.firebase.ui.auth.a;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

/**
 * Builds a Google credential from the Google ID token in the response.
 */
public final class d_2 {
    public static AuthCredential a(IdpResponse response) {
        return new AuthCredential("google.com", response.getIdpToken(), null);
    }
}
