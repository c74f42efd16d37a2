// Stand-in for Firebase Auth: remembers the signed-in user in this process.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when signed out.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Used by the sign-in stand-in, com.firebase.ui.auth.SignInActivity.
     */
    public void signIn(FirebaseUser user) {
        currentUser = user;
    }

    /**
     * Used by the sign-in stand-in, com.firebase.ui.auth.AuthUI.
     */
    public void signOut() {
        currentUser = null;
    }
}
