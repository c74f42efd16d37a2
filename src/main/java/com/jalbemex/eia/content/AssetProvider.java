/*
 * Serves files from the app's assets folder through content URIs, such as for sharing to other
 * apps. Only openAssetFile does real work: the last path segment of the URI names the asset.
 * Query, insert, update, delete and getType return null or 0.
 */
package com.jalbemex.eia.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AssetProvider extends ContentProvider {

    /**
     * Public and static so callers can build content URIs for this provider.
     */
    public static String authority = "com.example.android.actionbarcompat.shareactionprovider";

    @Override
    public boolean onCreate() {
        // Nothing to set up, so the provider always reports a successful start.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] as) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        return 0;
    }

    // Opens the asset named by the last path segment, falling back to the default handling
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String s) throws FileNotFoundException {
        // For example, a URI ending in /manual.pdf opens the asset "manual.pdf"; a URI with no
        // path segment fails at once.
        String fileName = uri.getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            throw new FileNotFoundException();
        }
        AssetFileDescriptor d;
        try {
            // openFd works only on assets stored uncompressed in the package. A compressed asset
            // throws IOException here.
            d = getContext().getAssets().openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            // If opening the asset fails, the provider falls back to ContentProvider's default
            // handling.
            d = super.openAssetFile(uri, s);
        }
        return d;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String s, String[] as1, String s1) {
        return null;
    }
}
