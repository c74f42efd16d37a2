// Stand-in for FirebaseUI Auth: the provider and tokens of a sign-in; nothing here makes one.
package com.firebase.ui.auth;

public class IdpResponse {
    private String providerType;
    private String idpToken;
    private String idpSecret;

    public String getProviderType() {
        return providerType;
    }

    public String getIdpToken() {
        return idpToken;
    }

    public String getIdpSecret() {
        return idpSecret;
    }
}
