/*
 * Mirrors the children of a query as an ordered list of snapshots, registering itself for child
 * and value events as soon as it is constructed. Each child event finds the affected position by
 * scanning for a key, updates the list, then reports the change type and index to the single
 * listener. Value events only signal that data has changed. cleanup detaches both registrations.
 */
package com.firebase.ui.database;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps an ordered local list of child snapshots in step with the query. Each change is passed on
 * with its position to the listener set through setOnChangedListener.
 */
class FirebaseArray implements ChildEventListener, ValueEventListener {
    private Query query;
    private ChangeEventListener listener;
    /**
     * Kept in query order, because each insert lands directly after the sibling the event names.
     */
    private List<DataSnapshot> snapshots = new ArrayList<>();

    public FirebaseArray(Query ref) {
        this.query = ref;
        this.query.addChildEventListener(this);
        this.query.addValueEventListener(this);
    }

    // Position of the snapshot with the given key
    private int getIndexForKey(String key) {
        int index = 0;

        DataSnapshot snapshot;
        // Linear scan, so each event costs time proportional to the list size.
        for (Iterator<DataSnapshot> iterator = this.snapshots.iterator(); iterator.hasNext(); ++index) {
            snapshot = iterator.next();
            if (snapshot.getKey().equals(key)) {
                return index;
            }
        }

        // An event naming a key the list never received makes the calling event handler throw as
        // well.
        throw new IllegalArgumentException("Key not found");
    }

    public DataSnapshot getItem(int index) {
        return this.snapshots.get(index);
    }

    public void cleanup() {
        // The casts pick the matching removeEventListener overload, since this object is both
        // kinds of listener.
        this.query.removeEventListener((ValueEventListener) this);
        this.query.removeEventListener((ChildEventListener) this);
    }

    public void setOnChangedListener(ChangeEventListener l) {
        this.listener = l;
    }

    protected void notifyChangedListeners(ChangeEventListener.EventType type, int index) {
        // -1 means there is no old position; only MOVED passes a real one.
        this.notifyChangedListeners(type, index, -1);
    }

    protected void notifyChangedListeners(ChangeEventListener.EventType type, int index, int oldIndex) {
        // Changes arriving before setOnChangedListener is called are still applied to the list but are not
        // reported.
        if (this.listener != null) {
            this.listener.onChildChanged(type, index, oldIndex);
        }

    }

    @Override
    public void onChildRemoved(DataSnapshot snapshot) {
        int index = this.getIndexForKey(snapshot.getKey());
        // The list is changed before the listener is told, so a listener reading getItem or
        // getCount sees the new state.
        this.snapshots.remove(index);
        this.notifyChangedListeners(ChangeEventListener.EventType.REMOVED, index);
    }

    // Inserts right after the previous sibling, or at the start when there is none
    @Override
    public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
        int index = previousChildName == null ? 0 : this.getIndexForKey(previousChildName) + 1;
        this.snapshots.add(index, snapshot);
        this.notifyChangedListeners(ChangeEventListener.EventType.ADDED, index);
    }

    protected void notifyCancelledListeners(DatabaseError error) {
        if (this.listener != null) {
            this.listener.onCancelled(error);
        }

    }

    public int getCount() {
        return this.snapshots.size();
    }

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        int index = this.getIndexForKey(snapshot.getKey());
        // Replaced in place; the position stays the same.
        this.snapshots.set(index, snapshot);
        this.notifyChangedListeners(ChangeEventListener.EventType.CHANGED, index);
    }

    @Override
    public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        int index = this.getIndexForKey(snapshot.getKey());
        this.snapshots.remove(index);
        // The sibling is looked up after the removal so its index reflects the shifted list. For
        // [a,b,c] with a moved after c: a is removed at 0, giving [b,c]; c is at 1, so newIndex is
        // 2, giving [b,c,a] and reporting MOVED 2 from 0.
        int newIndex = previousChildName == null ? 0 : this.getIndexForKey(previousChildName) + 1;
        this.snapshots.add(newIndex, snapshot);
        this.notifyChangedListeners(ChangeEventListener.EventType.MOVED, newIndex, index);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        this.notifyCancelledListeners(error);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        this.listener.onDataChanged();
    }
}
