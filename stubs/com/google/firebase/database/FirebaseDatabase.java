/*
 * Keeps the whole database as an in-process tree of sorted maps that is lost with the process,
 * unlike Firebase, which stores data on its servers.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database server: one in-memory tree per process. A write
 * copies the maps on its path, so earlier snapshots keep their values. A listener hears the node
 * at once and after every write at, under or above it, on the main thread.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private Object root;
    private long pushed;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * Push keys here are a zero-padded counter, such as -000000000000001 for the first push, not
     * Firebase's time-based IDs, though both sort in push order.
     */
    synchronized String pushKey() {
        return String.format("-%015d", ++pushed);
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        post(path, listener);
    }

    synchronized void write(String path, Object value) {
        root = set(root, path.isEmpty() ? new String[0] : path.split("/"), 0, plain(value));
        for (Map.Entry<String, ValueEventListener> l : listeners)
            if (l.getKey().isEmpty() || path.isEmpty() || (l.getKey() + "/").startsWith(path + "/")
                    || (path + "/").startsWith(l.getKey() + "/"))
                post(l.getKey(), l.getValue());
    }

    private void post(String path, ValueEventListener listener) {
        DataSnapshot root = new DataSnapshot(null, this.root);
        DataSnapshot node = path.isEmpty() ? root : root.child(path);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(node));
    }

    private static Object set(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = set(copy.get(keys[i]), keys, i + 1, value);
        if (child == null) copy.remove(keys[i]);
        else copy.put(keys[i], child);
        return copy.isEmpty() ? null : copy;
    }

    private static Object plain(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = plain(e.getValue());
                if (child != null) children.put(String.valueOf(e.getKey()), child);
            }
            return children.isEmpty() ? null : children;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte)
            return ((Number) value).longValue();
        if (value instanceof Float) return ((Number) value).doubleValue();
        return value;
    }
}
