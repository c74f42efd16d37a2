/*
 * On click, opens the cookie policy dialog styled with the About screen's themeRes, so it matches
 * that screen's theme.
 */
package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.DialogHelper;

/**
 * Shows the cookie policy.
 */
class AboutCookiePolicyListener implements View.OnClickListener {
    final ActivityAbout activity;

    AboutCookiePolicyListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showCookiePolicyDialog(activity, activity.themeRes);
    }
}
