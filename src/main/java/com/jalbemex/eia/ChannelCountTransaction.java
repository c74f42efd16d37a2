/*
 * Lowers the message count stored under a channel node after one of its messages is deleted. It
 * runs as a database transaction, so a concurrent change from another client makes the write retry
 * on fresh data instead of overwriting it.
 */
package com.jalbemex.eia;

import android.util.Log;

import com.jalbemex.eia.data.ChannelData;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

class ChannelCountTransaction implements Transaction.Handler {
	final ConfirmDeleteListener owner;

	ChannelCountTransaction(final ConfirmDeleteListener owner) {
		this.owner = owner;
	}

	@Override
	public Transaction.Result doTransaction(final MutableData mutableData) {
		final ChannelData chData = mutableData.getValue(ChannelData.class);
		// A null read means the channel node is absent locally; committing it unchanged leaves it
		// absent instead of creating it.
		if (chData == null) {
			return Transaction.success(mutableData);
		}
		// For example, a count of 5 becomes 4.
		chData.setCount(chData.getCount() - 1);
		mutableData.setValue(chData);
		return Transaction.success(mutableData);
	}

	@Override
	public void onComplete(DatabaseError databaseError, boolean committed,
				  DataSnapshot dataSnapshot) {
		Log.d("modifify likes", "postTransaction:onComplete:" + databaseError);
	}
}
