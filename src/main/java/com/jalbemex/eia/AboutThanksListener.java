/*
 * On click, opens the thanks dialog in the About screen's theme, read from its themeRes field at
 * the moment of the click.
 */
package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.DialogHelper;

/**
 * Shows the thanks.
 */
class AboutThanksListener implements View.OnClickListener {
    final ActivityAbout activity;

    AboutThanksListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showThanksDialog(activity, activity.themeRes);
    }
}
