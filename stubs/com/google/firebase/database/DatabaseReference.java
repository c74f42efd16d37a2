// Stand-in for Firebase Realtime Database: a location in the in-process data tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, join(this.path, path));
    }

    /**
     * Returns a new child whose key is unique and sorts after every key pushed before it.
     */
    public DatabaseReference push() {
        return child(db.nextPushKey());
    }

    /**
     * Writes the value at once; null removes the node. Listeners hear of it later.
     */
    public void setValue(Object value) {
        db.write(Collections.singletonMap(path, value));
    }

    /**
     * Writes each value at its path relative to this location, e.g. "/title".
     */
    public void updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            values.put(join(path, entry.getKey()), entry.getValue());
        }
        db.write(values);
    }

    /**
     * Runs the handler on the current value at once and stores what it leaves. onComplete is
     * posted to the main thread.
     */
    public void runTransaction(Transaction.Handler handler) {
        DataSnapshot snapshot;
        synchronized (db) {
            Transaction.Result result = handler.doTransaction(new MutableData(db.read(path)));
            db.write(Collections.singletonMap(path, result.data.value));
            snapshot = new DataSnapshot(this, db.read(path));
        }
        new Handler(Looper.getMainLooper()).post(new Completion(handler, snapshot));
    }

    /**
     * Returns the last part of the path, or null for the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private static final class Completion implements Runnable {
        private final Transaction.Handler handler;
        private final DataSnapshot snapshot;

        Completion(Transaction.Handler handler, DataSnapshot snapshot) {
            this.handler = handler;
            this.snapshot = snapshot;
        }

        @Override
        public void run() {
            handler.onComplete(null, true, snapshot);
        }
    }
}
