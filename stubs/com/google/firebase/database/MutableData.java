// Stand-in for Firebase Realtime Database: the value a transaction handler reads and changes.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /**
     * Returns null when the node is absent.
     */
    public <T> T getValue(Class<T> valueType) {
        return Mapper.fromTree(value, valueType);
    }

    public void setValue(Object value) {
        this.value = Mapper.toTree(value);
    }
}
