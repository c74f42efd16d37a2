// Stand-in for Firebase Realtime Database: a location, optionally with its children ordered by
// one child value, that listeners can be added to.
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase db;
    /** Slash-separated, without leading or trailing slash; "" for the root. */
    final String path;
    /** Child path the children are ordered by, or null to order them by key. */
    final String orderKey;

    Query(FirebaseDatabase db, String path, String orderKey) {
        this.db = db;
        this.path = path;
        this.orderKey = orderKey;
    }

    /**
     * The listener hears the current value and then every change at or below this location.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.register(this, listener, null, false);
        return listener;
    }

    /**
     * The listener hears the current value once and is then removed.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.register(this, listener, null, true);
    }

    /**
     * The listener hears each existing child in order, then every add, change, removal and move.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.register(this, null, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unregister(this, listener, null);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unregister(this, null, listener);
    }

    public Query orderByChild(String key) {
        return new Query(db, path, join("", key));
    }

    static String join(String base, String relative) {
        StringBuilder result = new StringBuilder(base);
        for (String segment : relative.split("/")) {
            if (!segment.isEmpty()) {
                result.append(result.length() == 0 ? "" : "/").append(segment);
            }
        }
        return result.toString();
    }
}
