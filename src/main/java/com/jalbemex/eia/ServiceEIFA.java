/*
 * Runs the additive database load once per process. The static started flag means only the first
 * onStartCommand restores saved settings into dbInfo and starts AdditivesLoader. updateDbInfo
 * stores the loader's database version and a summary line with the item count in default
 * preferences.
 */
package com.jalbemex.eia;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class ServiceEIFA extends Service {
    public static volatile boolean started = false;
    public AppSettings dbInfo = new AppSettings();

    private void restoreDbInfo() {
        dbInfo.loadSettings(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
    }

    /**
     * Formats db_info_sum with DB_VERSION and the list size passed in, then saves them to default
     * preferences.
     */
    public void updateDbInfo(int dbListSize) {
        dbInfo.dbVersion = AdditivesLoader.DB_VERSION;
        dbInfo.dbInfo = String.format(getApplicationContext().
                getString(R.string.db_info_sum), AdditivesLoader.DB_VERSION, dbListSize);
        dbInfo.saveDatabaseInfo(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is static and is not reset here, so later start requests in the same process
        // skip the load.
        if (!started) {
            started = true;
            try {
                this.restoreDbInfo();
                new AdditivesLoader(this).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With START_NOT_STICKY, the system does not restart the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }
}
