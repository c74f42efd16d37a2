/*
 * Created by AppUtils.bindSocialLinks; each click opens a fixed URL through AppUtils.openUrl, so a
 * missing handler is printed, not thrown.
 */
package com.jalbemex.eia.util;

import android.app.Activity;
import android.view.View;

final class GooglePlusClickListener implements View.OnClickListener {

    final Activity activity;

    GooglePlusClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "https://plus.google.com/100000000000000000000/posts";
        AppUtils.openUrl(activity, url);
    }
}
