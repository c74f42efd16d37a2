/*
 * Records the font size spinner's index in a one-element array shared with
 * ConfirmOptionClickListener, which reads it when the choice is confirmed. When nothing is
 * selected, the last index is kept.
 */
package com.jalbemex.eia;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final FragDetail detail;
    final int[] selection;

    SpinnerSelectionListener(FragDetail detail, int[] selection) {
        this.detail = detail;
        this.selection = selection;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The index is the size minus 10.
        selection[0] = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
