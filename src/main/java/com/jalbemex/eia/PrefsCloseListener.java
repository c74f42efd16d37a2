package com.jalbemex.eia;

import android.view.View;

/**
 * The toolbar's navigation closes the settings screen.
 */
class PrefsCloseListener implements View.OnClickListener {
	final ActivityAppCompatPrefs activity;

	PrefsCloseListener(ActivityAppCompatPrefs activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
