package com.jalbemex.eia;

import android.util.Log;

import com.jalbemex.eia.data.ChannelData;

/**
 * Adds one message to a channel inside a Firebase transaction. The handler can run again with fresh
 * data, so the result depends only on saveData.
 */
class NewMessageCountTransaction implements com.google.firebase.database.Transaction.Handler {
    final SaveMessageListener host;

    NewMessageCountTransaction(SaveMessageListener host) {
        this.host = host;
    }

    @Override
    public com.google.firebase.database.Transaction.Result doTransaction(com.google.firebase.database.MutableData mutableData) {
        ChannelData saveData = mutableData.getValue(ChannelData.class);
        // No stored data yet: a new ChannelData starts at count 1 with the fragment's current
        // text, description and item.
        if (saveData == null) {
            saveData = new ChannelData(1,
                    host.fragment.currentText, host.fragment.currentDesc, null,
                    "" + host.fragment.currentItem);
            mutableData.setValue(saveData);
        } else {
            saveData.setCount(saveData.getCount() + 1);
            mutableData.setValue(saveData);
        }
        return com.google.firebase.database.Transaction.success(mutableData);
    }

    @Override
    public void onComplete(com.google.firebase.database.DatabaseError databaseError, boolean b, com.google.firebase.database.DataSnapshot dataSnapshot) {
        // Transaction completed
        Log.d("modifify likes", "postTransaction:onComplete:" + databaseError);
    }
}
