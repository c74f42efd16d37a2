package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.AppUtils;

/**
 * Opens the store page of the maker's apps, link 0 of RateHelper.
 */
class AboutMoreAppsListener implements View.OnClickListener {
    final ActivityAbout activity;

    AboutMoreAppsListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openLinkById(activity, 0);
    }
}
