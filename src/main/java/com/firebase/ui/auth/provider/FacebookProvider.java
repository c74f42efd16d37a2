package com.firebase.ui.auth.provider;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

/**
 * Builds a Facebook credential from the Facebook access token in the response.
 */
public final class FacebookProvider {
    public static AuthCredential createAuthCredential(IdpResponse response) {
        return new AuthCredential("facebook.com", response.getIdpToken(), null);
    }
}
