/*
 * The login action on the sign-in prompt starts the sign-in flow.
 */
package com.jalbemex.eia;

import android.view.View;

class LoginClickListener implements View.OnClickListener // показать меню логинов
{
	final ChannelFragment fragment;

	LoginClickListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.startLogin();
	}
}
