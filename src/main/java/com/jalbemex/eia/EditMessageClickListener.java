/*
 * Opens the message dialog prefilled from the MessageData that MessageAdapter tags on the owner's
 * edit button, with msgId already set.
 */
package com.jalbemex.eia;

import android.view.View;

import com.jalbemex.eia.data.MessageData;

public class EditMessageClickListener implements View.OnClickListener // show dialog for adding or editing a message
{
	final ChannelFragment fragment;

	EditMessageClickListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.showMessageDialog((MessageData) v.getTag());
	}
}
