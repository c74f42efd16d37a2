/*
 * On click, shows the what's-new dialog through DialogHelper, styled with the About screen's
 * themeRes as it is when tapped.
 */
package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.DialogHelper;

/**
 * Shows what is new in this version.
 */
class AboutWhatsNewListener implements View.OnClickListener {
    final ActivityAbout activity;

    AboutWhatsNewListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showWhatsNewDialog(activity, activity.themeRes);
    }
}
