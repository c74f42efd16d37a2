// Stand-in for Firebase Realtime Database: a copy of the data at one location.
package com.google.firebase.database;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    /**
     * Returns null when there is no data here.
     */
    public <T> T getValue(Class<T> valueType) {
        return Mapper.fromTree(value, valueType);
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
