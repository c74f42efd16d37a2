package com.firebase.ui.auth.a;

import android.support.annotation.Nullable;

import com.firebase.ui.auth.IdpResponse;

public final class a_2 {
    @Nullable
    public static com.google.firebase.auth.a_2 a(IdpResponse response) {
        String providerId = response.a();
        com.google.firebase.auth.a_2 credential;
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
