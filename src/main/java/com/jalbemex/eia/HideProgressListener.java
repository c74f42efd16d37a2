package com.jalbemex.eia;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Hides the spinner on the first value event, even for an empty channel, where no row is ever
 * bound, and when the read is cancelled.
 */
class HideProgressListener implements ValueEventListener {
	final ChannelFragment fragment;

	HideProgressListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChange(DataSnapshot snapshot)
	{
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCancelled(DatabaseError databaseError)
	{
		fragment.progressBar.setVisibility(View.GONE);
	}
}
