package com.firebase.ui.auth.a;

import android.support.annotation.Nullable;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;

public final class a_2 {
    @Nullable
    public static AuthCredential a(IdpResponse response) {
        String providerId = response.getProviderType();
        AuthCredential credential;
        switch (providerId) {
            case "google.com":
                credential = d_2.a(response);
                break;
            case "facebook.com":
                credential = b_2.a(response);
                break;
            case "twitter.com":
                credential = g.a(response);
                break;
            default:
                credential = null;
                break;
        }

        return credential;
    }
}
