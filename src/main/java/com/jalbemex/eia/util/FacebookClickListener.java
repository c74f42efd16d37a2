/*
 * Created by AppUtils.bindSocialLinks; on each click it opens a fixed URL through AppUtils.openUrl
 * with the stored activity.
 */
package com.jalbemex.eia.util;

import android.app.Activity;
import android.view.View;

final class FacebookClickListener implements View.OnClickListener {

    final Activity activity;

    FacebookClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "https://www.facebook.com/ExampleApp";
        AppUtils.openUrl(activity, url);
    }
}
