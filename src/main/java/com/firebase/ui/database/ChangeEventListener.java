package com.firebase.ui.database;

import com.google.firebase.database.DatabaseError;

/**
 * Receives the changes that FirebaseArray makes to its snapshot list.
 */
interface ChangeEventListener {
    /**
     * Kind of change made to FirebaseArray's snapshot list.
     */
    enum EventType {
        ADDED, CHANGED, REMOVED, MOVED
    }

    void onChildChanged(EventType type, int index, int oldIndex);

    void onCancelled(DatabaseError error);

    // Called once the data has changed
    void onDataChanged();
}
