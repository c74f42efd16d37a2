/*
 * Static helpers used across screens: display shape, package version, link intents, header setup,
 * connectivity, theme switching and version-change detection. The calls chain together:
 * bindSocialLinks attaches listeners that end in openUrl, and isVersionUnchanged relies on
 * getVersionName. The class keeps no fields; the only persistent state is what switchTheme and
 * isVersionUnchanged write to the default shared preferences.
 */
package com.jalbemex.eia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbemex.common.links.RateHelper;
import com.jalbemex.eia.ActivityMainDark;
import com.jalbemex.eia.ActivityMainLight;
import com.jalbemex.eia.R;

public class AppUtils {

    /**
     * Compares raw width and height, so the result follows rotation: 1080x1920 gives portrait,
     * 1920x1080 landscape, and equal sides give square.
     */
    public static int getScreenOrientation(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();

        if (display.getWidth() == display.getHeight()) {
            return Configuration.ORIENTATION_SQUARE;
        } else if (display.getWidth() < display.getHeight()) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * A missing package or a null version name yields an empty string, never null, so callers can
     * concatenate the result; a failed lookup is only logged.
     */
    public static String getVersionName (PackageManager pm, String packageName) {
        String versionName = null;
        try {
            versionName = pm.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(AppUtils.class.getName(), e.getLocalizedMessage(), e);
        }
        return versionName != null ? versionName : "";
    }

    public static void openWikiLink (Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // url is appended to the wiki_link string resource, so it must be the part that follows
        // that base.
        intent.setData(Uri.parse(activity.getString(R.string.wiki_link) + url));
        Intent chooser = Intent.createChooser(intent, null);
        activity.startActivity(chooser);
    }

    /**
     * Passing true locks the orientation against the sensor until a later call with false lets it
     * follow the sensor again.
     */
    public static void setScreenOrientation(Activity activity, boolean open) {
        if(open)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public static void openLinkById(Context ctx, int itemId) {
        try {
            // An itemId of -1 selects RateHelper's default link; any other id is looked up. Any
            // exception, such as a missing handler activity, is printed and swallowed.
            if (itemId == -1)
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RateHelper.getDefaultLink())));
            else
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RateHelper.getLinkById(itemId))));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void openUrl(Context ctx, String url) {
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * view must contain actionIcon, actionTitle and titleHelp. Using GONE rather than INVISIBLE
     * lets the hidden help button give up its space.
     */
    public static void setActionHeader(@NonNull View view,
            @DrawableRes int imageResId,
            @StringRes int textResId,
            boolean helpButtonVisible) {

        ImageView imageView = (ImageView) view.findViewById(R.id.actionIcon);
        imageView.setImageResource(imageResId);

        TextView textView = (TextView) view.findViewById(R.id.actionTitle);
        textView.setText(textResId);

        View helpView = view.findViewById(R.id.titleHelp);
        helpView.setVisibility(helpButtonVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * v must contain all five button ids, or findViewById returns null and the setOnClickListener
     * call fails.
     */
    public static void bindSocialLinks(View v, Activity activity) {
        v.findViewById(R.id.facebook).setOnClickListener(new FacebookClickListener(activity));
        v.findViewById(R.id.googleplus).setOnClickListener(new GooglePlusClickListener(activity));
        v.findViewById(R.id.twitter).setOnClickListener(new TwitterClickListener(activity));
        v.findViewById(R.id.youtube).setOnClickListener(new YoutubeClickListener(activity));
        v.findViewById(R.id.vimeo).setOnClickListener(new VimeoClickListener(activity));
    }

    /**
     * Returns false when the service or the active network is absent; otherwise the network must
     * be both connected and available.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) return false;
        return netInfo.isConnected() && netInfo.isAvailable();
    }

    public static void switchTheme(Activity activity, boolean light) {

        // The choice is stored before the activity is finished and the matching light or dark main
        // activity is started, so the value is already saved when the replacement starts.
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putBoolean("prefThemeLight", light)
                .apply();

        activity.finish();
        if (light)
            activity.startActivity(new Intent(activity, ActivityMainLight.class));
        else
            activity.startActivity(new Intent(activity, ActivityMainDark.class));
    }

    // Returns true if the stored version matches the current one; otherwise stores the current version.
    public static boolean isVersionUnchanged(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        // The empty default equals getVersionName's fallback, so when no version can be read the
        // method returns true and stores nothing.
        String lastVersion = pref.getString("hLastVersion", "");
        String currentVersion = AppUtils.getVersionName(context.getPackageManager(), context.getPackageName());

        if (lastVersion.equalsIgnoreCase(currentVersion))
            return true;

        editor.putString("hLastVersion", currentVersion);
        // commit writes synchronously. The first call after an update returns false, and later
        // calls return true.
        editor.commit();
        return false;
    }
}
