/*
 * Opens the wiki link for the shown entry's aCode through AppUtils when the view is tapped.
 */
package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.util.AppUtils;

class WikiLinkClickListener implements View.OnClickListener {
    final FragDetail detail;

    WikiLinkClickListener(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openWikiLink(detail.activity, detail.info.aCode);
    }
}
