/*
 * Base for settings screens. A subclass must set prefsFragment and titleRes in its onCreate,
 * because onPostCreate reads titleRes for the toolbar. onResume and onPause use prefsFragment to
 * register and unregister this activity as a preference-change listener, so changes are delivered
 * only while the screen is in the foreground.
 */
package com.jalbemex.eia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;
import android.view.Window;

/**
 * Base preferences activity with a toolbar; subclasses set the preference
 * fragment and the title.
 */
public abstract class ActivityAppCompatPrefs extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	int titleRes;
	PreferenceFragmentCompat prefsFragment;

	@Override
	protected void onPause() {
		super.onPause();
		prefsFragment.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		boolean isLight = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefThemeLight", true);
		setTheme(isLight ? R.style.AppThemeLight : R.style.AppThemeDark);

		super.onCreate(bundle);

		// The no-title feature has to be requested before setContentView adds any content.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_prefs);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// A tap on the toolbar's navigation icon goes to a PrefsCloseListener built around this
		// activity.
		toolbar.setNavigationOnClickListener(new PrefsCloseListener(this));
		toolbar.setTitle(titleRes);
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefsFragment.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
}
