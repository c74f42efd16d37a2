/*
 * The negative button of the delete confirmation cancels the dialog, so the message stays in the
 * database.
 */
package com.jalbemex.eia;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final DeleteMessageClickListener owner;

	CancelDialogListener(final DeleteMessageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
