/*
 * Picks the credential builder that matches the response's provider id and returns what it builds.
 * For any other id it returns null.
 */
package com.firebase.ui.auth.provider;

import android.support.annotation.Nullable;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

public final class ProviderUtils {
    @Nullable
    public static AuthCredential getAuthCredential(IdpResponse response) {
        String providerId = response.getProviderType();
        AuthCredential credential;
        // A switch on a String throws NullPointerException when getProviderType returns null, so a
        // null id never reaches the default branch.
        switch (providerId) {
            case "google.com":
                credential = GoogleProvider.createAuthCredential(response);
                break;
            case "facebook.com":
                credential = FacebookProvider.createAuthCredential(response);
                break;
            case "twitter.com":
                credential = TwitterProvider.createAuthCredential(response);
                break;
            default:
                credential = null;
                break;
        }

        return credential;
    }
}
