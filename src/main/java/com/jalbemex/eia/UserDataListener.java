package com.jalbemex.eia;

import com.jalbemex.eia.data.UserData;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

class UserDataListener implements ValueEventListener {
    final ChannelFragment host;
    final DatabaseReference userRef;

    UserDataListener(ChannelFragment host, DatabaseReference userRef) {
        this.host = host;
        this.userRef = userRef;
    }

    @Override
    public void onDataChange(DataSnapshot data) {
        host.userData = data.getValue(UserData.class);
        // No stored record for this user: build one from the profile with an empty vote list and
        // store it with userRef.setValue.
        if (host.userData == null) {
            host.userData = new UserData(host.currentUser.getDisplayName(), host.getUserPhotoUrl(), "");
            userRef.setValue(host.userData);
        } else {
            // Votes are one comma-joined string; the empty id of an empty string is skipped.
            final String[] ids = host.userData.getVotes().split(",");
            // Replace rather than merge, so ids removed remotely also leave votedIds.
            host.votedIds.clear();
            for (int i = 0; i < ids.length; i++)
                if (!ids[i].isEmpty()) host.votedIds.add(ids[i]);

            host.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        host.activity.showToast(error.getMessage());
    }
}
