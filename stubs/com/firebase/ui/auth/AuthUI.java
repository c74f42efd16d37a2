// Stand-in for FirebaseUI Auth: starts SignInActivity and signs out.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

public class AuthUI {
    /**
     * The builder gets no Context, so the package of the app that declares SignInActivity in its
     * AndroidManifest.xml is named here.
     */
    private static final String APP_PACKAGE = "com.jalbemex.eia";
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Signs out at once and returns a task that is already complete.
     */
    public Task<Void> signOut(Activity activity) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static class SignInIntentBuilder {
        private int theme;

        /**
         * The stand-in asks only for a name, whatever the providers.
         */
        public SignInIntentBuilder setProviders(String... providers) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Intent build() {
            return new Intent()
                    .setClassName(APP_PACKAGE, SignInActivity.class.getName())
                    .putExtra(SignInActivity.EXTRA_THEME, theme);
        }
    }
}
