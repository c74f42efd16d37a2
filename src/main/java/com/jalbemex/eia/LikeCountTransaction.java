/*
 * Adds likeDelta to a message's stored likes inside a database transaction, so simultaneous votes
 * from several clients all count. Votes add -1 and unvotes add +1, so the stored value is the
 * negated vote count.
 */
package com.jalbemex.eia;

import android.util.Log;

import com.jalbemex.eia.data.MessageData;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

class LikeCountTransaction implements Transaction.Handler {
	final VoteClickListener owner;
	final int likeDelta;

	LikeCountTransaction(final VoteClickListener owner, final int likeDelta) {
		this.owner = owner;
		this.likeDelta = likeDelta;
	}

	@Override
	public Transaction.Result doTransaction(final MutableData mutableData) {
		final MessageData msg = mutableData.getValue(MessageData.class);
		// A null read, such as an empty local cache, commits unchanged; the database retries the
		// transaction if the server holds data.
		if (msg == null) {
			return Transaction.success(mutableData);
		}

		// For example, stored likes of -3 with a delta of -1 become -4, which the list shows as 4.
		msg.setLikes(msg.getLikes() + likeDelta);
		mutableData.setValue(msg);
		return Transaction.success(mutableData);
	}

	@Override
	public void onComplete(DatabaseError databaseError, boolean committed,
				  DataSnapshot dataSnapshot) {
		Log.d("modifify likes", "postTransaction:onComplete:" + databaseError);
	}
}
