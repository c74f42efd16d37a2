package com.jalbemex.eia;

import android.content.ContentValues;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Scanner;

/**
 * Fills the additives table from assets/additives.json when the saved database version differs
 * from the current one. The result is the number of rows inserted, or null when nothing was
 * loaded (already current, or an error).
 */
class AdditivesLoader extends AsyncTask<String, Void, Integer> {
    static final String DB_VERSION = "1.0.4";
    private static final String ASSET_NAME = "additives.json";

    final ServiceEIFA service;

    AdditivesLoader(ServiceEIFA service) {
        this.service = service;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // A null version (nothing saved yet) also triggers a load
        if (DB_VERSION.equals(service.dbInfo.dbVersion)) {
            return null;
        }
        try {
            service.getContentResolver().delete(AdditivesProvider.additivesUri, null, null);
            JSONArray items = new JSONArray(new Scanner(service.getAssets().open(ASSET_NAME), "UTF-8").useDelimiter("\\A").next());
            int count = 0;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                ContentValues values = new ContentValues();
                // Every key of the object becomes a column of the same name
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // The columns' INTEGER affinity turns numeric text back into numbers.
                    values.put(key, item.getString(key));
                }
                service.getContentResolver().insert(AdditivesProvider.additivesUri, values);
                count++;
            }
            return count;
        } catch (Exception e) {
            // The version is not saved, so the next start tries again
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (count != null) {
            service.updateDbInfo(count);
        }
    }
}
