/*
 * Opens the additive behind a tapped search row through the activity and ignores the id -1
 * placeholder row; SearchFragment attaches it each time it builds addAdapter.
 */
package com.jalbemex.eia;

import android.view.View;
import android.widget.AdapterView;

class AddItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    AddItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int idNumber = fragment.addAdapter.getItem(position).id;
        if (idNumber != -1) fragment.activity.openAdditive(idNumber);
    }
}
