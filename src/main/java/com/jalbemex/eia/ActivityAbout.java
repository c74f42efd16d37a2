/*
 * Shows the About dialog. It picks a light or dark dialog theme from the stored prefThemeLight
 * flag, fills the shared header, and gives each button its own listener built around this
 * activity.
 */
package com.jalbemex.eia;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbemex.eia.util.AppUtils;

public class ActivityAbout extends Activity {

	public AppSettings themePrefs = new AppSettings();
	/**
	 * Holds the dialog style resource chosen in onCreate.
	 */
	int themeRes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag defaults to true, so the light theme is used until a value has been saved.
		boolean isLight = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefThemeLight", true);
		themeRes = isLight ? R.style.AppThemeLightDialogFlex : R.style.AppThemeDarkDialogFlex;
		// setTheme must come before super.onCreate and setContentView, or the inflated views would
		// keep the default theme.
		setTheme(themeRes);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		((ImageView) findViewById(R.id.actionIcon)).setImageResource(R.drawable.ic_about);
		((TextView) findViewById(R.id.actionTitle)).setText(R.string.about);
		findViewById(R.id.titleHelp).setVisibility(View.GONE);

		// The background follows the same flag, so it matches the chosen theme.
		findViewById(R.id.activity).setBackgroundResource(isLight ? R.drawable.background_light : R.drawable.background_dark);

		findViewById(R.id.btn_contact).setOnClickListener(new EmailFeedbackListener(this));
		findViewById(R.id.btn_rate).setOnClickListener(new AboutRateListener(this));
		findViewById(R.id.btn_eig).setOnClickListener(new AboutWikiListener(this));
		findViewById(R.id.btn_ei).setOnClickListener(new AboutCookiePolicyListener(this));
		findViewById(R.id.btn_jalbemex).setOnClickListener(new AboutMoreAppsListener(this));
		findViewById(R.id.btn_new).setOnClickListener(new AboutWhatsNewListener(this));
		findViewById(R.id.btn_thanks).setOnClickListener(new AboutThanksListener(this));
		AppUtils.bindSocialLinks(findViewById(R.id.root_net_soc), this);

		themePrefs.loadSettings(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
	}

}
