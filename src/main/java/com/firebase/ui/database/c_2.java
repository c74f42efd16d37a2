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
 * with its position to the object set through a(a_2).
 */
class c_2 implements ChildEventListener, ValueEventListener {
    private Query a;
    private a_2 b;
    private List<DataSnapshot> c = new ArrayList<>();

    public c_2(Query ref) {
        this.a = ref;
        this.a.addChildEventListener((ChildEventListener) this);
        this.a.addValueEventListener((ValueEventListener) this);
    }

    // Position of the snapshot with the given key
    private int a(String key) {
        int index = 0;

        DataSnapshot snapshot;
        // Linear scan, so each lookup costs O(n) in the list size.
        for (Iterator<DataSnapshot> iterator = this.c.iterator(); iterator.hasNext(); ++index) {
            snapshot = iterator.next();
            if (snapshot.getKey().equals(key)) {
                return index;
            }
        }

        // Remove, change and move events all rely on the list already holding the snapshot. An
        // unknown name throws.
        throw new IllegalArgumentException("Key not found");
    }

    public DataSnapshot a(int index) {
        return this.c.get(index);
    }

    public void a() {
        this.a.removeEventListener((ValueEventListener) this);
        this.a.removeEventListener((ChildEventListener) this);
    }

    public void a(a_2 l) {
        this.b = l;
    }

    protected void a(b_2 type, int index) {
        // -1 marks that there is no old position.
        this.a(type, index, -1);
    }

    protected void a(b_2 type, int index, int oldIndex) {
        // Changes arriving before a(a_2) is called are still applied to the list but are not
        // reported.
        if (this.b != null) {
            this.b.a(type, index, oldIndex);
        }

    }

    @Override
    public void onChildRemoved(DataSnapshot snapshot) {
        int index = this.a(snapshot.getKey());
        this.c.remove(index);
        this.a(b_2.REMOVED, index);
    }

    // Inserts right after the previous sibling, or at the start when there is none
    @Override
    public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
        // Example: if the previous sibling sits at index 1, the new snapshot goes in at index 2.
        int index = previousChildName == null ? 0 : this.a(previousChildName) + 1;
        this.c.add(index, snapshot);
        this.a(b_2.ADDED, index);
    }

    protected void a(DatabaseError error) {
        if (this.b != null) {
            this.b.a(error);
        }

    }

    public int b() {
        return this.c.size();
    }

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        int index = this.a(snapshot.getKey());
        this.c.set(index, snapshot);
        this.a(b_2.CHANGED, index);
    }

    @Override
    public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        int index = this.a(snapshot.getKey());
        this.c.remove(index);
        // The position is looked up after the removal, because removing shifts later entries down.
        // Example: with [x,y,z], moving x after z gives [y,z] with z at 1. So x is inserted at 2,
        // and the move is reported as 0 to 2.
        int newIndex = previousChildName == null ? 0 : this.a(previousChildName) + 1;
        this.c.add(newIndex, snapshot);
        this.a(b_2.MOVED, newIndex, index);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        this.a(error);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        this.b.a();
    }
}
