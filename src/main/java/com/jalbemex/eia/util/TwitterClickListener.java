/*
 * Created by AppUtils.bindSocialLinks; a click opens a fixed URL through AppUtils.openUrl using
 * the stored activity.
 */
package com.jalbemex.eia.util;

import android.app.Activity;
import android.view.View;

final class TwitterClickListener implements View.OnClickListener {

    final Activity activity;

    TwitterClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "https://twitter.com/ExampleApp";
        AppUtils.openUrl(activity, url);
    }
}
