// Stand-in for Firebase Realtime Database: keeps the data tree in this process and tells the
// listeners about each change on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class FirebaseDatabase {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    /** The whole data tree, as described in Mapper. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * The flag is ignored in this stub, so the tree lives only in this process's memory and is
     * gone when the process ends, whereas in Firebase enabling persistence caches the data on disk
     * so it outlasts a restart.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** Returns a copy of the tree at the path. */
    synchronized Object read(String path) {
        return Mapper.copy(nodeAt(root, path));
    }

    /** Stores each value at its absolute path, then queues the events the change causes. */
    synchronized void write(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String path = entry.getKey();
            String[] segments = path.isEmpty() ? new String[0] : path.split("/");
            root = put(root, segments, 0, Mapper.toTree(entry.getValue()));
        }
        // Child events go out before value events, so a list is up to date when its value
        // listener hears of the change.
        for (Registration reg : new ArrayList<>(registrations)) {
            if (reg.childListener != null) {
                update(reg);
            }
        }
        for (Registration reg : new ArrayList<>(registrations)) {
            if (reg.valueListener != null && !reg.once) {
                update(reg);
            }
        }
    }

    synchronized void register(Query query, ValueEventListener valueListener,
                               ChildEventListener childListener, boolean once) {
        Registration reg = new Registration(query, valueListener, childListener, once);
        reg.lastValue = read(query.path);
        registrations.add(reg);
        List<Event> events = new ArrayList<>();
        if (valueListener != null) {
            events.add(valueEvent(query.path, reg.lastValue));
        } else {
            addChildEvents(events, query, null, reg.lastValue);
        }
        post(reg, events);
    }

    synchronized void unregister(Query query, ValueEventListener valueListener,
                                 ChildEventListener childListener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration reg = it.next();
            if (reg.valueListener == valueListener && reg.childListener == childListener
                    && reg.query.path.equals(query.path)
                    && Objects.equals(reg.query.orderKey, query.orderKey)) {
                reg.active = false;
                it.remove();
            }
        }
    }

    private synchronized void forget(Registration reg) {
        reg.active = false;
        registrations.remove(reg);
    }

    /**
     * Keys are the time in 8 characters and a counter in 6, from characters in ASCII order, so
     * they sort in creation order.
     */
    synchronized String nextPushKey() {
        // Keys here are 14 characters, 8 of time followed by a 6-character counter, whereas
        // Firebase push keys are 20 characters, the 8 time characters followed by 12 random ones.
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount++;
        return encode(lastPushTime, 8) + encode(pushCount, 6);
    }

    private static String encode(long number, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (number % 64));
            number /= 64;
        }
        return new String(chars);
    }

    private DatabaseReference ref(String path) {
        return new DatabaseReference(this, path);
    }

    private void update(Registration reg) {
        Object value = read(reg.query.path);
        List<Event> events = new ArrayList<>();
        if (reg.valueListener != null) {
            if (!Objects.equals(reg.lastValue, value)) {
                events.add(valueEvent(reg.query.path, value));
            }
        } else {
            addChildEvents(events, reg.query, reg.lastValue, value);
        }
        reg.lastValue = value;
        post(reg, events);
    }

    private void post(Registration reg, List<Event> events) {
        if (!events.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Delivery(this, reg, events));
        }
    }

    /**
     * Adds the events that turn the ordered children of oldValue into those of newValue: first
     * removals, then changes (with a move when the position changes), then additions. Each
     * previous-sibling key names a child the listener already has at that point.
     */
    private void addChildEvents(List<Event> events, Query query, Object oldValue, Object newValue) {
        Map<String, Object> oldChildren = children(oldValue);
        Map<String, Object> newChildren = children(newValue);
        List<String> current = sortedKeys(query, oldChildren);
        List<String> target = sortedKeys(query, newChildren);

        for (String key : new ArrayList<>(current)) {
            if (!newChildren.containsKey(key)) {
                current.remove(key);
                events.add(new Event(Event.REMOVED, snapshot(query, key, oldChildren.get(key)),
                        null));
            }
        }

        // Unchanged children keep their order; each changed child is put back right after the
        // nearest child before it in the new order that is already in place.
        Set<String> placed = new HashSet<>();
        for (String key : current) {
            if (oldChildren.get(key).equals(newChildren.get(key))) {
                placed.add(key);
            }
        }
        for (int i = 0; i < target.size(); i++) {
            String key = target.get(i);
            if (!oldChildren.containsKey(key) || placed.contains(key)) {
                continue;
            }
            String previous = null;
            for (int j = 0; j < i; j++) {
                if (placed.contains(target.get(j))) {
                    previous = target.get(j);
                }
            }
            List<String> before = new ArrayList<>(current);
            current.remove(key);
            current.add(previous == null ? 0 : current.indexOf(previous) + 1, key);
            placed.add(key);
            DataSnapshot snapshot = snapshot(query, key, newChildren.get(key));
            events.add(new Event(Event.CHANGED, snapshot, i == 0 ? null : target.get(i - 1)));
            if (!current.equals(before)) {
                events.add(new Event(Event.MOVED, snapshot, previous));
            }
        }

        for (int i = 0; i < target.size(); i++) {
            String key = target.get(i);
            if (!oldChildren.containsKey(key)) {
                events.add(new Event(Event.ADDED, snapshot(query, key, newChildren.get(key)),
                        i == 0 ? null : target.get(i - 1)));
            }
        }
    }

    private Event valueEvent(String path, Object value) {
        return new Event(Event.VALUE, new DataSnapshot(ref(path), value), null);
    }

    private DataSnapshot snapshot(Query query, String key, Object value) {
        return new DataSnapshot(ref(Query.join(query.path, key)), value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
    }

    /**
     * Orders keys by the child value at query.orderKey (missing, then numbers, strings and maps),
     * then by key, where keys that are 32-bit integers come first in numeric order.
     */
    private static List<String> sortedKeys(final Query query, final Map<String, Object> children) {
        List<String> keys = new ArrayList<>(children.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (query.orderKey != null) {
                    int result = compareValues(nodeAt(children.get(a), query.orderKey),
                            nodeAt(children.get(b), query.orderKey));
                    if (result != 0) {
                        return result;
                    }
                }
                return compareKeys(a, b);
            }
        });
        return keys;
    }

    private static int compareValues(Object a, Object b) {
        int result = Integer.compare(rank(a), rank(b));
        if (result != 0 || a == null || a instanceof Map) {
            return result;
        }
        if (a instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        return ((String) a).compareTo((String) b);
    }

    /**
     * Only missing values, numbers, strings and maps get a rank, since the tree here never holds
     * booleans or decimals; Firebase orders null first, then false, true, numbers, strings and
     * finally objects.
     */
    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Long) {
            return 1;
        } else if (value instanceof String) {
            return 2;
        }
        return 3;
    }

    private static int compareKeys(String a, String b) {
        Integer numberA = asInteger(a);
        Integer numberB = asInteger(b);
        if (numberA != null && numberB != null) {
            return numberA.compareTo(numberB);
        } else if (numberA != null || numberB != null) {
            return numberA != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInteger(String key) {
        try {
            Integer number = Integer.valueOf(key);
            return number.toString().equals(key) ? number : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object nodeAt(Object node, String path) {
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** Returns the node with value set at the path below it; null when nothing is left. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segments, int index, Object value) {
        if (index == segments.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map
                ? (Map<String, Object>) node : new HashMap<String, Object>();
        Object child = put(map.get(segments[index]), segments, index + 1, value);
        if (child == null) {
            map.remove(segments[index]);
        } else {
            map.put(segments[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        /** The value at query.path that the listener has last been told about. */
        Object lastValue;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener valueListener,
                     ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }
    }

    private static final class Event {
        static final int VALUE = 0;
        static final int ADDED = 1;
        static final int CHANGED = 2;
        static final int REMOVED = 3;
        static final int MOVED = 4;

        final int type;
        final DataSnapshot snapshot;
        final String previous;

        Event(int type, DataSnapshot snapshot, String previous) {
            this.type = type;
            this.snapshot = snapshot;
            this.previous = previous;
        }
    }

    /** Runs on the main thread and stops as soon as the listener is removed. */
    private static final class Delivery implements Runnable {
        private final FirebaseDatabase db;
        private final Registration reg;
        private final List<Event> events;

        Delivery(FirebaseDatabase db, Registration reg, List<Event> events) {
            this.db = db;
            this.reg = reg;
            this.events = events;
        }

        @Override
        public void run() {
            for (Event event : events) {
                if (!reg.active) {
                    return;
                }
                switch (event.type) {
                    case Event.VALUE:
                        if (reg.once) {
                            db.forget(reg);
                        }
                        reg.valueListener.onDataChange(event.snapshot);
                        break;
                    case Event.ADDED:
                        reg.childListener.onChildAdded(event.snapshot, event.previous);
                        break;
                    case Event.CHANGED:
                        reg.childListener.onChildChanged(event.snapshot, event.previous);
                        break;
                    case Event.REMOVED:
                        reg.childListener.onChildRemoved(event.snapshot);
                        break;
                    default:
                        reg.childListener.onChildMoved(event.snapshot, event.previous);
                        break;
                }
            }
        }
    }
}
