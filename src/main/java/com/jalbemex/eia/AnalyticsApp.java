/*
 * Process start-up: it enables Firebase Realtime Database offline persistence, which must come
 * before any other use of that instance, then starts Mobile Ads with ad audio muted.
 */
package com.jalbemex.eia;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.FirebaseDatabase;

public class AnalyticsApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		FirebaseDatabase.getInstance().setPersistenceEnabled(true);

		MobileAds.initialize(this);
		MobileAds.setAppMuted(true);

		try {
			// load the AsyncTask class early; a failure is ignored
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
	}
}
