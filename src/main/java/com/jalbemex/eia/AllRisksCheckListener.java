/*
 * Makes the all-risks box in the filter dialog check or uncheck the unknown-risk box and every
 * risk box at once.
 */
package com.jalbemex.eia;

import android.widget.CompoundButton;

class AllRisksCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SearchFragment fragment;

    AllRisksCheckListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Set by a child box's listener just before it unchecks this box; the flag is consumed
        // here so that the children keep their state.
        if (fragment.ignoreAllChange) {
            fragment.ignoreAllChange = false;
        } else {
            for (int i = 0; i < fragment.riskBoxes.length; i++) {
                fragment.riskBoxes[i].setChecked(isChecked);
            }
            fragment.notKnownBox.setChecked(isChecked);
        }
    }
}
