/*
 * Toggles the detail description between expanded and collapsed, switching the button text and
 * hiding or restoring the icons.
 */
package com.jalbemex.eia;

import android.view.View;

class ExpandDescriptionClickListener implements View.OnClickListener {
    final FragDetail detail;

    ExpandDescriptionClickListener(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        if (detail.expanded) {
            detail.expandButton.setText(R.string.expand_description);
            detail.updateVisibility();
        } else {
            detail.expandButton.setText(R.string.colapse_description);
            detail.hideAllIcons();
        }
        // Flipped last, because both branches test the state from before this tap.
        detail.expanded = !detail.expanded;
    }

}
