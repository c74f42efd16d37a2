package com.firebase.ui.database;

import com.google.firebase.database.DatabaseError;

/**
 * Hands each change reported by c_2 on to its FirebaseRecyclerAdapter.
 */
class e_2 implements a_2 {
    private final FirebaseRecyclerAdapter<?, ?> a;

    e_2(FirebaseRecyclerAdapter<?, ?> adapter) {
        this.a = adapter;
    }

    @Override
    public void a(b_2 type, int index, int oldIndex) {
        this.a.a(type, index, oldIndex);
    }

    @Override
    public void a(DatabaseError error) {
        this.a.onCancelled(error);
    }

    @Override
    public void a() {
        this.a.b();
    }
}
