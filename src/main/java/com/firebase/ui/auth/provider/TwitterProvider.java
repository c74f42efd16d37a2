package com.firebase.ui.auth.provider;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

/**
 * Builds a Twitter credential from the Twitter token and secret in the response.
 */
public final class TwitterProvider {
    public static AuthCredential createAuthCredential(IdpResponse response) {
        return new AuthCredential("twitter.com", response.getIdpToken(), response.getIdpSecret());
    }
}
