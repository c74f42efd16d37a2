/*
 * One instance is shared by every risk box. Unchecking any box while all-risks is checked unchecks
 * all-risks, flagging ignoreAllChange first so the other boxes keep their state.
 */
package com.jalbemex.eia;

import android.widget.CompoundButton;

class RiskItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SearchFragment fragment;

    RiskItemCheckListener(SearchFragment fragment) {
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
