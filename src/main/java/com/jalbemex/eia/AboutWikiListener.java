/*
 * On click, passes the About screen and the fixed article name E_number to AppUtils.openWikiLink.
 * The clicked view is ignored.
 */
package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.AppUtils;

/**
 * Opens the encyclopedia's article on E numbers.
 */
class AboutWikiListener implements View.OnClickListener {
    final ActivityAbout activity;

    AboutWikiListener(ActivityAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openWikiLink(activity, "E_number");
    }
}
