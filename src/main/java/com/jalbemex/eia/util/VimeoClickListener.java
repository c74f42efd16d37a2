/*
 * Created by AppUtils.bindSocialLinks; a click opens a fixed URL through AppUtils.openUrl using
 * the stored activity.
 */
package com.jalbemex.eia.util;

import android.app.Activity;
import android.view.View;

final class VimeoClickListener implements View.OnClickListener {

    final Activity activity;

    VimeoClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "https://vimeo.com/100000000";
        AppUtils.openUrl(activity, url);
    }
}
