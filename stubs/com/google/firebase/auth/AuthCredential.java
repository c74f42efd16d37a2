// Stand-in for Firebase Auth: a provider's sign-in token, held as given.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String token;
    private final String secret;

    public AuthCredential(String provider, String token, String secret) {
        this.provider = provider;
        this.token = token;
        this.secret = secret;
    }

    public String getProvider() {
        return provider;
    }
}
