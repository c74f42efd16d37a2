package com.firebase.ui.auth.a;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

/**
 * Builds a Facebook credential from the Facebook access token in the response.
 */
public final class b_2 {
    public static AuthCredential a(IdpResponse response) {
        return new AuthCredential("facebook.com", response.getIdpToken(), null);
    }
}
