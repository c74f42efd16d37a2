/*
 * Opens the additive for a tapped history row through the activity and ignores the id -1
 * placeholder shown when history is empty. SearchFragment.loadHistory attaches it to each new
 * historyAdapter.
 */
package com.jalbemex.eia;

import android.view.View;
import android.widget.AdapterView;

import com.jalbemex.eia.data.HistoryInfo;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    HistoryItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryInfo item = fragment.historyAdapter.getItem(position);
        if (item.id != -1) fragment.activity.openAdditive(item.id);
    }
}
