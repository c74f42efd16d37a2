/*
 * Toggles the user's vote on a message. It updates the fragment's votedIds, adjusts the message's
 * stored likes in a transaction, saves the full vote list under the user, and repaints the vote
 * icon.
 */
package com.jalbemex.eia;

import android.text.TextUtils;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

public class VoteClickListener implements View.OnClickListener // клик по иконке вота
{
	final ChannelFragment fragment;

	VoteClickListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (!fragment.checkLoggedIn()) {
			return;
		}

		String voteKey = (String) v.getTag();
		// A null tag marks a row written by the current user, because MessageAdapter clears it
		// there.
		if (voteKey == null)
		{
			fragment.activity.showMessage(fragment.activity.getString(R.string.not_own_msg));
			return;
		}

		// remove() returns true when the key was present, so that click is an unvote worth +1. A
		// new vote adds the key and is worth -1, since likes are stored negated.
		boolean unvoted = fragment.votedIds.remove(voteKey);
		int likeDelta = unvoted ? 1 : -1;
		if (!unvoted)
			fragment.votedIds.add(voteKey);

		// The whole list is rewritten each time, for example keys a and b become "a,b".
		String userVotes = TextUtils.join(",", fragment.votedIds.toArray());
		fragment.messagesRef.child(voteKey).runTransaction(new LikeCountTransaction(this, likeDelta));
		FirebaseDatabase.getInstance().getReference("users/" + fragment.currentUser.getUid() + "/votes").setValue(userVotes);

		if (fragment.userData != null && fragment.votedIds.size() > 0)
			v.setBackgroundResource(fragment.votedIds.contains(voteKey) ? R.drawable.back_voted :
					R.drawable.back_itpic_future);
		else
			v.setBackgroundResource(R.drawable.back_itpic_future);
	}

}
