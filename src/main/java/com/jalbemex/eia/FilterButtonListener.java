/*
 * Opens the risk filter dialog when the floating filter button is tapped.
 */
package com.jalbemex.eia;

import android.view.View;

class FilterButtonListener implements View.OnClickListener {
    final SearchFragment fragment;

    FilterButtonListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showFilterDialog();
    }
}
