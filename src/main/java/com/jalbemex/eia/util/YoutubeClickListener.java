/*
 * Created by AppUtils.bindSocialLinks; a click opens a fixed URL through AppUtils.openUrl using
 * the stored activity.
 */
package com.jalbemex.eia.util;

import android.app.Activity;
import android.view.View;

final class YoutubeClickListener implements View.OnClickListener {

    final Activity activity;

    YoutubeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "https://youtu.be/ExampleVid0";
        AppUtils.openUrl(activity, url);
    }
}
