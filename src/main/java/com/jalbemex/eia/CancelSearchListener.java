/*
 * Handles the cancel button in the status bar above the list. In history mode it empties the
 * stored history and saves it. Otherwise it clears the search text and query and collapses the
 * toolbar search view. In both cases it then redraws the fragment.
 */
package com.jalbemex.eia;

import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.view.View;

class CancelSearchListener implements View.OnClickListener {
    final SearchFragment fragment;

    CancelSearchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.historyMode) {
            fragment.activity.settings.history.clear();
            fragment.activity.settings.saveHistory(PreferenceManager.getDefaultSharedPreferences(fragment.activity.getBaseContext()));
        } else {
            fragment.searchText = "";
            fragment.query = fragment.searchText;
            MenuItemCompat.collapseActionView(fragment.activity.searchMenuItem);
        }
        fragment.refreshView();
    }
}
