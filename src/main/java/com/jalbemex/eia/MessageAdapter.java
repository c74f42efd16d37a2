/*
 * Binds each message from the query to a row: its texts, the author's avatar, a like count, and
 * the vote state taken from the fragment's votedIds. It also tags the row buttons with the message
 * key or the data, so the shared fragment listeners know which message was clicked and whether it
 * belongs to the current user.
 */
package com.jalbemex.eia;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bumptech.glide.Glide;
import com.jalbemex.eia.data.MessageData;
import com.jalbemex.eia.data.MessageViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.text.SimpleDateFormat;
import java.util.Date;

class MessageAdapter extends FirebaseRecyclerAdapter<MessageData, MessageViewHolder>
{
	final ChannelFragment fragment;

	MessageAdapter(final ChannelFragment fragment, Class<MessageData> modelClass, int modelLayout, Class<MessageViewHolder> viewHolderClass, Query ref)
	{
		super(modelClass, modelLayout, viewHolderClass, ref);
		this.fragment = fragment;
	}

	@Override
	protected void populateViewHolder(MessageViewHolder viewHolder, MessageData messageData, int position)
	{
		// The first bound row hides the loading indicator; HideProgressListener covers channels
		// with no rows.
		fragment.progressBar.setVisibility(View.GONE);
		viewHolder.txtText.setText(messageData.getText());
		viewHolder.txtTitle.setText(messageData.getTitle());
		viewHolder.txtComment.setText(messageData.getComment());

		String currVoteKey = getRef(position).getKey();

		// Stored likes are negated, so the stored value is negated again for display; -4 shows as
		// 4.
		String likeStr = String.format(fragment.getString(R.string.cnt_likes), -messageData.getLikes());
		viewHolder.txtCount.setText(likeStr);

		if (messageData.getUserImg() == null) {
			viewHolder.imgUser.setImageDrawable(ContextCompat.getDrawable(fragment.activity, R.drawable.ic_account_circle));
		} else {
			Glide.with(fragment.activity).load(messageData.getUserImg())
					.transform(fragment.imageTransform)
					.into(viewHolder.imgUser);
		}

		// With an empty vote list, every row gets the unvoted background.
		if (fragment.userData != null && fragment.votedIds.size() > 0)
			viewHolder.imgVote.setBackgroundResource(fragment.votedIds.contains(currVoteKey) ? R.drawable.back_voted : R.drawable.back_itpic_future);
		else
			viewHolder.imgVote.setBackgroundResource(R.drawable.back_itpic_future);

		viewHolder.imgVote.setOnClickListener(fragment.voteListener);
		viewHolder.imgEdit.setOnClickListener(fragment.editListener);
		viewHolder.imgDelete.setOnClickListener(fragment.deleteListener);

		// Rows written by the signed-in user show the edit and delete controls. Their vote tag is
		// cleared, so VoteClickListener rejects voting on your own message.
		if (fragment.currentUser != null && fragment.currentUser.getUid().equals(messageData.getUserId())) {
			viewHolder.imgVote.setTag(null);
			viewHolder.vOwner.setVisibility(View.VISIBLE);
			viewHolder.txtUser.setVisibility(View.GONE);
			// Puts the database key on the model, because EditMessageClickListener and
			// SaveMessageListener need it to update this child.
			messageData.setMsgId(currVoteKey);
			viewHolder.imgEdit.setTag(messageData);
			viewHolder.imgDelete.setTag(currVoteKey);
		} else {
			viewHolder.txtUser.setVisibility(View.VISIBLE);
			viewHolder.vOwner.setVisibility(View.GONE);
			// The creation timestamp, in milliseconds, is formatted as month, day and year next to
			// the author name.
			String author = String.format(fragment.getString(R.string.author), messageData.getUserName(), new SimpleDateFormat("MMM dd, yyyy").
					format(new Date(messageData.getTimestampCreatedLong())));
			viewHolder.txtUser.setText(author);
			viewHolder.imgVote.setTag(currVoteKey);
		}
	}

	@Override
	protected void onCancelled(DatabaseError databaseError)
	{
		super.onCancelled(databaseError);
	}
}
