package com.firebase.ui.auth.a;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

/**
 * Builds a Twitter credential from the Twitter token and secret in the response.
 */
public final class g {
    public static AuthCredential a(IdpResponse response) {
        return new AuthCredential("twitter.com", response.getIdpToken(), response.getIdpSecret());
    }
}
