/*
 * Applies the font size picked in a dialog to a FragDetail, then closes the dialog.
 */
package com.jalbemex.eia;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class ConfirmOptionClickListener implements DialogInterface.OnClickListener {
    final FragDetail detail;
    final int[] selection;
    final AlertDialog dialog;

    ConfirmOptionClickListener(FragDetail detail, int[] selection, AlertDialog dialog) {
        this.detail = detail;
        this.selection = selection;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // set font size
        detail.textSize = selection[0] + 10;
        detail.applyTextSize();

        dialog.dismiss();
    }
}
