/*
 * Opens an empty add-message dialog from the floating button, but only once a signed-in user is
 * confirmed.
 */
package com.jalbemex.eia;

import android.view.View;

public class AddMessageClickListener implements View.OnClickListener // add a message to a discussion
{
	final ChannelFragment fragment;

	AddMessageClickListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.checkLoggedIn())
			fragment.showMessageDialog(null);
	}
}
