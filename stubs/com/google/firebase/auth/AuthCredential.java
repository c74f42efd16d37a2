// Stand-in for Firebase Auth: a provider's sign-in token; nothing here reads it.
package com.google.firebase.auth;

public class AuthCredential {

    public AuthCredential(String provider, String token, String secret) {
    }
}
