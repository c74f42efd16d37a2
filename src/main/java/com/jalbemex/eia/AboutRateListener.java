/*
 * On click, passes the About screen as context and the fixed id 2 to AppUtils.openLinkById. The
 * clicked view is unused.
 */
package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.AppUtils;

/**
 * Opens the link that AppUtils.openLinkById keeps under id 2.
 */
class AboutRateListener implements View.OnClickListener {
    final ActivityAbout activity;

    AboutRateListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openLinkById(activity, 2);
    }
}
