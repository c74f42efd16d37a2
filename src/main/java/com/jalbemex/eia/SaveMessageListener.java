/*
 * Validates and saves the add or edit dialog. It checks the text first, then the title, and marks
 * the first empty field with an error. A new message is pushed with zero likes and a server
 * timestamp, and the channel count is raised. An edit updates only the title, the text and the
 * change time of the existing child. The dialog closes only after a save.
 */
package com.jalbemex.eia;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalbemex.eia.data.MessageData;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

class SaveMessageListener implements View.OnClickListener {
	final ChannelFragment fragment;
	final EditText textInput;
	final TextInputLayout textLayout;
	final EditText titleInput;
	final TextInputLayout titleLayout;
	final MessageData editedMessage;
	final AlertDialog dialog;

	SaveMessageListener(final ChannelFragment fragment,
			final EditText textInput,
			final TextInputLayout textLayout,
			final EditText titleInput,
			final TextInputLayout titleLayout,
			final MessageData editedMessage,
			final AlertDialog dialog) {
		this.fragment = fragment;
		this.textInput = textInput;
		this.textLayout = textLayout;
		this.titleInput = titleInput;
		this.titleLayout = titleLayout;
		this.editedMessage = editedMessage;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String text = textInput.getText().toString().trim();
		// Text is trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(text)) {
			textLayout.setError(fragment.activity.getString(R.string.empty_text));
			textInput.addTextChangedListener(new ClearTextErrorWatcher(this));
		} else {
			String title = titleInput.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				titleLayout.setError(fragment.activity.getString(R.string.empty_title));
				titleInput.addTextChangedListener(new ClearTitleErrorWatcher(this));
			} else {
				if (editedMessage == null) {
					HashMap<String, Object> timestamp = new HashMap<>();
					timestamp.put("timestamp", ServerValue.TIMESTAMP);
					// push() makes a new chronologically ordered key. ServerValue.TIMESTAMP is
					// filled in by the server, so the time does not depend on the device clock.
					fragment.messagesRef.push().setValue(new MessageData(0,
							text,
							fragment.currentUser.getDisplayName(),
							fragment.currentUser.getUid(),
							fragment.getUserPhotoUrl(),
							title, timestamp));

					// Adds to the channel's stored message count, the counterpart of
					// ChannelCountTransaction on delete.
					FirebaseDatabase.getInstance().getReference("channels/" + fragment.currentItem)
							.runTransaction(new NewMessageCountTransaction(this));
				} else {
					DatabaseReference postRef = fragment.messagesRef.child(editedMessage.getMsgId());
					Map<String, Object> result = new HashMap<>();
					// updateChildren with these relative paths changes only these fields, leaving
					// likes, author and creation time as they were.
					result.put("/title", title);
					result.put("/text", text);
					Map<String, Object> timestamp = new HashMap<>();
					timestamp.put("timestamp", ServerValue.TIMESTAMP);
					result.put("/timestampLastChanged", timestamp);
					postRef.updateChildren(result);
				}

				// Reached only when both fields are valid; otherwise the dialog stays open with
				// the error shown.
				dialog.dismiss();
			}
		}
	}
}
