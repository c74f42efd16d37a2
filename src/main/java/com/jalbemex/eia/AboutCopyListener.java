package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.DialogHelper;

/**
 * Shows what is new in this version.
 */
class AboutCopyListener implements View.OnClickListener {
    final ActivityAbout activity;

    AboutCopyListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showWhatsNewDialog(activity, activity.themeRes);
    }
}
