/*
 * Keeps a FragDetail's comment button label in step with a channel record in Firebase, formatting
 * the channel's message count into it each time the data changes.
 */
package com.jalbemex.eia;

import com.jalbemex.eia.data.ChannelData;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

class CommentCountListener implements ValueEventListener {
    final FragDetail detail;

    CommentCountListener(FragDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onDataChange(DataSnapshot data) {
        // Get channel object and use the values to update the UI
        final ChannelData channel = data.getValue(ChannelData.class);
        // A missing record deserializes to null, which leaves the label unchanged.
        if (channel != null)
            detail.commentButton.setText(String.format(detail.getString(R.string.comm_notes), channel.getCount()));
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
