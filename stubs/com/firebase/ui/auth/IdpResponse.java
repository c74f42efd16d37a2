// Stand-in for FirebaseUI Auth: the provider and tokens of a sign-in.
package com.firebase.ui.auth;

public class IdpResponse {
    private final String providerType;
    private final String idpToken;
    private final String idpSecret;

    public IdpResponse(String providerType, String idpToken, String idpSecret) {
        this.providerType = providerType;
        this.idpToken = idpToken;
        this.idpSecret = idpSecret;
    }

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
