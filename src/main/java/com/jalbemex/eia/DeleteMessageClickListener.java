/*
 * Asks the user to confirm deleting a message. The OK choice goes to ConfirmDeleteListener and the
 * cancel choice to CancelDialogListener.
 */
package com.jalbemex.eia;

import android.support.v7.app.AlertDialog;
import android.view.View;

public class DeleteMessageClickListener implements View.OnClickListener // кликнули удалить обсуждение
{
	final ChannelFragment fragment;

	DeleteMessageClickListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// The tag holds the message key, and MessageAdapter sets it only on rows the current user
		// wrote.
		final String voteKey = (String) v.getTag();
		new AlertDialog.Builder(fragment.activity, fragment.activity.isLightTheme ? R.style.AppThemeLightDialog : R.style.AppThemeDarkDialog)
				.setTitle(R.string.dlt_msg)
				.setIcon(R.drawable.ic_close)
				.setMessage(R.string.dlt_sure)
				.setPositiveButton(android.R.string.ok, new ConfirmDeleteListener(this, voteKey))
				.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this))
				.show();
	}
}
