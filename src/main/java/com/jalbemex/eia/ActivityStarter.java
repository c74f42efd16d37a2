/*
 * Launch step with no layout of its own: it reads prefThemeLight, defaulting to true, and hands it
 * to AppUtils.switchTheme along with this activity.
 */
package com.jalbemex.eia;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.jalbemex.eia.util.AppUtils;

public class ActivityStarter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.switchTheme(this, PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefThemeLight", true));
	}
}
