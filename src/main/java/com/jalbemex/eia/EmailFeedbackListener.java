/*
 * Opens a mail app to send feedback when the about screen's button is clicked. The subject joins
 * the needs-improvement text, the app name, " v." and the installed version name. The body holds a
 * prompt for the user's observations.
 */
package com.jalbemex.eia;

import android.content.Intent;
import android.view.View;

import com.jalbemex.eia.util.AppUtils;

class EmailFeedbackListener implements View.OnClickListener {
    final ActivityAbout activity;

    EmailFeedbackListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"feedback@support.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.needs_improvement) +
                    activity.getString(R.string.app_name) + " v." +
                    AppUtils.getVersionName(activity.getPackageManager(), activity.getPackageName()));
            i.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.your_observations));
            i.setType("plain/text");
            // startActivity throws when no installed app handles ACTION_SEND; the catch below only
            // logs it, so the click then does nothing.
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
