/*
 * Each callback calls the adapter's protected method of the same name with the same arguments, so
 * the adapter alone decides what RecyclerView is told.
 */
package com.firebase.ui.database;

import com.google.firebase.database.DatabaseError;

/**
 * Hands each change reported by FirebaseArray on to its FirebaseRecyclerAdapter.
 */
class AdapterChangeListener implements ChangeEventListener {
    /**
     * The adapter's package constructor passes itself in when it registers this listener.
     */
    private final FirebaseRecyclerAdapter<?, ?> adapter;

    AdapterChangeListener(FirebaseRecyclerAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChildChanged(EventType type, int index, int oldIndex) {
        this.adapter.onChildChanged(type, index, oldIndex);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        this.adapter.onCancelled(error);
    }

    @Override
    public void onDataChanged() {
        this.adapter.onDataChanged();
    }
}
