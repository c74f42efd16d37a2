/*
 * Unchecking the unknown-risk box while all-risks is checked also unchecks all-risks. It sets
 * ignoreAllChange first, so AllRisksCheckListener does not clear the other boxes.
 */
package com.jalbemex.eia;

import android.widget.CompoundButton;

class NotKnownCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SearchFragment fragment;

    NotKnownCheckListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked && fragment.allRisksBox.isChecked()) {
            fragment.ignoreAllChange = true;
            fragment.allRisksBox.setChecked(false);
        }
    }
}
