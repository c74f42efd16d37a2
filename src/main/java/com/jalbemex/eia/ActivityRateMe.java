/*
 * Dialog that asks the user to rate the app. One button opens link 2 through AppUtils, one starts
 * an email with the app name and version in its subject, and one closes the dialog. The no_more
 * checkbox is filled from RateState in onCreate and written back in onPause.
 */
package com.jalbemex.eia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.jalbemex.eia.util.AppUtils;

/**
 * Activity that asks the user to rate the app or to send feedback.
 */
public class ActivityRateMe extends Activity implements View.OnClickListener {

	RateState rateState = new RateState();
	AppSettings themePrefs = new AppSettings();

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Requests a 32-bit RGBA surface for the window once it is attached.
		window.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onClick(View view) {
		// Any failure, such as no app being able to handle the send intent, is only printed, and
		// the dialog stays open.
		try {
			switch (view.getId()) {
				case R.id.i_love_it:
					AppUtils.openLinkById(this, 2);
					break;
				case R.id.needs_work:
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
					// The subject is the needs_improvement text, then the app name, then " v." and
					// the version name from the package manager.
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.needs_improvement)
							+ getString(R.string.app_name) + " v."
							+ AppUtils.getVersionName(getPackageManager(), this.getPackageName()));
					intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.your_observations));
					intent.setType("plain/text");
					startActivity(intent);
					break;
				case R.id.maybe_later:
					finish();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean isLight = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefThemeLight", true);
		setTheme(isLight ? R.style.AppThemeLightDialogFlex : R.style.AppThemeDarkDialogFlex);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rate);

		findViewById(R.id.i_love_it).setOnClickListener(this);
		findViewById(R.id.needs_work).setOnClickListener(this);
		findViewById(R.id.maybe_later).setOnClickListener(this);

		rateState.load(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
		themePrefs.loadSettings(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
		((CheckBox) findViewById(R.id.no_more)).setChecked(rateState.rateNoMore);
		AppUtils.bindSocialLinks(findViewById(R.id.root_net_soc), this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, including after the maybe_later finish, so the checkbox value is
		// saved in that case too.
		rateState.rateNoMore = ((CheckBox) findViewById(R.id.no_more)).isChecked();
		rateState.save(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
	}
}
