/*
 * Preference screen whose XML resource is chosen by the caller. Preference change events are
 * received but not acted on.
 */
package com.jalbemex.eia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The arguments must carry the resource id under "prefsXmlId", and missing arguments throw
        // NullPointerException.
        int prefsXmlId = getArguments().getInt("prefsXmlId");
        addPreferencesFromResource(prefsXmlId);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
