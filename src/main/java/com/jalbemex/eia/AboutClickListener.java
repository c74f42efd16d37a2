package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.AppUtils;

/**
 * Opens the link that AppUtils.openLinkById keeps under id 2.
 */
class AboutClickListener implements View.OnClickListener {
    final ActivityAbout activity;

    AboutClickListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openLinkById(activity, 2);
    }
}
