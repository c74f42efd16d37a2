package com.jalbemex.eia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the additives and rates tables. The additives rows come from the asset file through
 * AdditivesLoader, so an upgrade simply drops both tables and starts empty.
 */
public class AdditivesDbHelper extends SQLiteOpenHelper {

    // One row per additive; column names match the keys of assets/additives.json
    private static final String CREATE_ADDITIVES = "CREATE TABLE additives ("
            + "_id INTEGER PRIMARY KEY, "
            + "code TEXT, "
            + "name TEXT, "
            + "category TEXT, "
            + "description TEXT, "
            + "save INTEGER, "
            + "approved TEXT, "
            + "source INTEGER, "
            + "animal INTEGER, "
            + "child INTEGER)";

    // User ratings; the provider inserts with "rate" as the null column hack
    private static final String CREATE_RATES = "CREATE TABLE rates ("
            + "_id INTEGER PRIMARY KEY, "
            + "user TEXT, "
            + "rate INTEGER, "
            + "comments TEXT)";

    public AdditivesDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ADDITIVES);
        db.execSQL(CREATE_RATES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old data is not migrated: both tables are dropped and created anew
        db.execSQL("DROP TABLE IF EXISTS additives");
        db.execSQL("DROP TABLE IF EXISTS rates");
        onCreate(db);
    }
}
