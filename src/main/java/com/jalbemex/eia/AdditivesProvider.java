/*
 * Content provider over one writable SQLite database holding an additives table and a rates table.
 * The static block maps URI paths to codes: 1 is all additives, 2 is one additive by id, 3 is
 * search suggestions, 4 is additives by code prefix and 5 is rates by id. Each CRUD method
 * switches on that code. Deletes, additive inserts and additive updates notify observers of the
 * URI so that cursors registered in query can refresh, while rate inserts and updates do not.
 */
package com.jalbemex.eia;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class AdditivesProvider extends ContentProvider {

	public static final Uri additivesUri = Uri.parse("content://com.jalbemex.provider.additives/additives");
	public static final Uri suggestUri = Uri.parse("content://com.jalbemex.provider.additives/search_suggest_query");
	public static final Uri additivesCUri = Uri.parse("content://com.jalbemex.provider.additives/additivesC");
	public static final Uri ratesUri = Uri.parse("content://com.jalbemex.provider.additives/additivesR");
	private static final UriMatcher uriMatcher;
	/**
	 * Used for codes 3 and 4 to rename columns: for example, code becomes suggest_text_1 and name
	 * becomes suggest_text_2, which are the column names search suggestions are read from.
	 */
	private static final HashMap<String, String> projectionMap;

	static {
		// map the URI patterns to their match codes
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.jalbemex.provider.additives", "additives", 1);
		uriMatcher.addURI("com.jalbemex.provider.additives", "additives/#", 2);
		uriMatcher.addURI("com.jalbemex.provider.additives", "additivesC/#", 4);
		uriMatcher.addURI("com.jalbemex.provider.additives", "additivesR/#", 5);
		uriMatcher.addURI("com.jalbemex.provider.additives", SearchManager.SUGGEST_URI_PATH_QUERY, 3);
		uriMatcher.addURI("com.jalbemex.provider.additives", SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 3);
		uriMatcher.addURI("com.jalbemex.provider.additives", SearchManager.SUGGEST_URI_PATH_SHORTCUT, 3);
		uriMatcher.addURI("com.jalbemex.provider.additives", SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 3);
		projectionMap = new HashMap<String, String>();
		projectionMap.put("suggest_text_1", "code AS suggest_text_1");
		projectionMap.put("suggest_text_2", "name AS suggest_text_2");
		projectionMap.put("suggest_intent_data_id", "_id AS suggest_intent_data_id");
		projectionMap.put("_id", "_id AS _id");
		projectionMap.put("category", "category AS category");
		projectionMap.put("save", "save AS save");
		projectionMap.put("approved", "approved AS approved");
	}

	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		String rowId;
		switch (uriMatcher.match(uri)) {
			case 1:
				count = database.delete("additives", selection, selectionArgs);
				break;
			case 2:
				// Segment 1 is the id after "additives", and any caller selection is ANDed in
				// parentheses: additives/7 with save=1 gives _id=7 AND (save=1).
				rowId = uri.getPathSegments().get(1);
				count = database.delete("additives",
						"_id=" + rowId + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : ""), selectionArgs);
				break;
			case 5:
				// The id in an additivesR path is not used; only the selection chooses rows.
				count = database.delete("rates", selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
			case 2:
				type = "vnd.android.cursor.item/vnd.jalbemex.additives";
				break;
			case 3:
				type = "vnd.android.cursor.dir/vnd.android.search.suggest";
				break;
			case 5:
			// Only codes 2 and 3 have a MIME type, so any other URI, rates included, throws.
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) == 5) {
			// A rate insert returns null whatever the outcome and sends no change notification.
			database.insert("rates", "rate", values);
			return null;
		}
		long rowID = database.insert("additives", "additive", values);
		// insert returns -1 on failure, so a non-positive id ends in SQLException, while success
		// returns additives/<rowid>.
		if (rowID > 0) {
			Uri uri1 = ContentUris.withAppendedId(additivesUri, rowID);
			getContext().getContentResolver().notifyChange(uri1, null);
			return uri1;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		// The helper is given the file name additives.db and version 4; returning false reports
		// that the provider failed to start.
		AdditivesDbHelper dbHelper = new AdditivesDbHelper(context, "additives.db", null, 4);
		database = dbHelper.getWritableDatabase();
		return (database != null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		builder.setTables("additives");
		// The lower-cased last segment serves as the id, the search term or the code prefix,
		// depending on the match code.
		String segment = uri.getLastPathSegment().toLowerCase();
		switch (uriMatcher.match(uri)) {
			case 2:
				builder.appendWhere("_id=" + segment);
				break;
			case 3:
				builder.appendWhere("name LIKE ");
				// appendWhereEscapeString quotes the term, so e33 yields name LIKE '%e33%' OR code
				// LIKE '%e33%'. SQLite LIKE ignores ASCII case, so E330 still matches.
				builder.appendWhereEscapeString("%" + segment + "%");
				builder.appendWhere(" OR code LIKE ");
				builder.appendWhereEscapeString("%" + segment + "%");
				builder.setProjectionMap(projectionMap);
				break;
			case 4:
				// Prefix match: additivesC/10 gives code LIKE "E10%", which matches codes such as
				// E100 and E101.
				builder.appendWhere("code LIKE \"E" + segment + "%\"");
				builder.setProjectionMap(projectionMap);
				break;
			case 5:
				builder.setTables("rates");
				builder.appendWhere("_id=" + segment);
				break;
		}
		// Code 1 and unmatched URIs add no condition and read the whole additives table, ordered
		// by _id unless a sort order is given.
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "_id";
		} else {
			orderBy = sortOrder;
		}
		try {
			cursor = builder.query(database, projection, selection, selectionArgs, null, null, orderBy);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			// A failed query is printed and null is returned instead of an exception.
			e.printStackTrace();
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count;
		String rowId;
		if (uriMatcher.match(uri) == 5) {
			// A rate update always reports one row, whatever database.update returns, and sends no
			// notification.
			database.update("rates", values, selection, selectionArgs);
			return 1;
		}
		switch (uriMatcher.match(uri)) {
			case 1:
				count = database.update("additives", values, selection, selectionArgs);
				break;
			case 2:
				rowId = uri.getPathSegments().get(1);
				count = database.update("additives", values,
						"_id=" + rowId + (!TextUtils.isEmpty(selection)
								? (" AND (" + selection + ")")
								: ""), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
