/*
 * When the filter dialog is cancelled, commits its checkbox choices. It then shows the plain
 * filter icon for mask -1 and the active icon for any other mask.
 */
package com.jalbemex.eia;

import android.content.DialogInterface;

class FilterCancelListener implements DialogInterface.OnCancelListener {
    final SearchFragment fragment;

    FilterCancelListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        fragment.applyFilterSelection();
        fragment.filterButton.setImageResource(fragment.activity.settings.riskFilter == -1 ? R.drawable.ic_filter : R.drawable.ic_filter_on);
    }
}
