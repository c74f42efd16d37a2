/*
 * Deletes a message after the user confirms the dialog, then decrements the channel's message
 * count in a transaction.
 */
package com.jalbemex.eia;

import android.content.DialogInterface;

import com.google.firebase.database.FirebaseDatabase;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteMessageClickListener owner;
	final String voteKey;

	ConfirmDeleteListener(final DeleteMessageClickListener owner, final String voteKey) {
		this.owner = owner;
		this.voteKey = voteKey;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Writing null removes the message node; voteKey is the message key that MessageAdapter
		// tags on the owner's delete button.
		owner.fragment.messagesRef.child(voteKey).setValue(null);
		FirebaseDatabase.getInstance().getReference("channels/" + owner.fragment.currentItem)
				.runTransaction(new ChannelCountTransaction(this));
	}
}
