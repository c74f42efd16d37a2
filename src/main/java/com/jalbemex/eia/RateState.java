package com.jalbemex.eia;

import android.content.SharedPreferences;

/**
 * Whether the user asked not to be asked to rate the app again.
 */
public class RateState {
    public boolean rateNoMore;

    public void load(SharedPreferences prefs) {
        rateNoMore = prefs.getBoolean("rateNoMore", false);
    }

    public void save(SharedPreferences prefs) {
        prefs.edit().putBoolean("rateNoMore", rateNoMore).apply();
    }
}
