/*
 * Settings screen that loads the preferences XML into a SettingsFragment and shows the current
 * history size and theme in their summaries. It also mirrors the theme choice into the
 * prefThemeLight flag that the other screens read.
 */
package com.jalbemex.eia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The app settings screen, showing current values in the summaries.
 */
public class ActivityPrefs extends ActivityAppCompatPrefs implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		prefsFragment = new SettingsFragment();
		Bundle args = new Bundle();
		args.putInt("prefsXmlId", R.xml.preferences);
		prefsFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, prefsFragment).commit();
		// Set here because the base class reads titleRes later, in onPostCreate.
		titleRes = R.string.settings;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSummaries(PreferenceManager.getDefaultSharedPreferences(this));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only these two keys matter. The prefThemeLight write below fires this method again, but
		// that key is ignored here, which stops the loop.
		if (key.equals("hHistSize") ||
				key.equals("hAppTheme")) {
			updateSummaries(sharedPreferences);
			if (key.equals("hAppTheme")) {
				// The value 0 means light and anything else means dark, so choosing 1 stores
				// false; commit writes synchronously.
				sharedPreferences.edit().putBoolean("prefThemeLight",
						sharedPreferences.getString(key, "0").equals("0")).commit();
			}
		}
	}

	private void updateSummaries(SharedPreferences sharedPrefs) {
		prefsFragment.findPreference("hHistSize").setSummary(getText(R.string.how_many_history)
				+ " (" + sharedPrefs.getString("hHistSize", "10") + ")");
		prefsFragment.findPreference("hAppTheme").setSummary(getText(R.string.sel_theme) + " ("
				+ (sharedPrefs.getString("hAppTheme", "0").equals("0") ? getString(R.string.light_theme)
				: getString(R.string.dark_theme)) + ")");
	}

}
