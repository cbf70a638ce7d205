// Stand-in for Firebase Realtime Database (not served here): one local tree of values, kept in a JSON file
// in the app's files folder when persistence is on; listeners hear of changes on the main thread.
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AtomicFile;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Firebase's child order: integer keys numerically first, then the other keys as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };
    private static FirebaseDatabase instance;
    // The tree is never changed in place: a write builds new maps along its path, so snapshots stay as taken.
    private Object root;
    private final List<Object[]> listeners = new ArrayList<>(); // {Query, ValueEventListener}
    private AtomicFile file;
    private long lastPush;
    private int pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** Opens the store: with persistence on, the tree is read from the app's file and written after each change. */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        // Can be called at any time and wipes the tree and listeners here; Firebase throws a
        // DatabaseException if it is called after the instance was first used.
        root = null;
        listeners.clear();
        file = null;
        if (!enabled) return;
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            file = new AtomicFile(new File(app.getFilesDir(), "firebase-database.json"));
            if (file.getBaseFile().exists()) root = fromJson(new JSONObject(new String(file.readFully(), "UTF-8")));
        } catch (Exception e) {
            Log.e("FirebaseDatabase", "cannot read the stored tree", e);
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>(Arrays.asList(path.split("/")));
        parts.removeIf(String::isEmpty);
        return parts;
    }

    private static Integer asInt(String s) {
        try {
            Integer i = Integer.valueOf(s);
            return i.toString().equals(s) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A new key that sorts after every key pushed before it. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPush ? pushCount + 1 : 0;
        lastPush = now;
        // Keys here are a minus sign, sixteen digits and four random letters, not Firebase's
        // 20-character push IDs.
        StringBuilder key = new StringBuilder(String.format(Locale.ROOT, "-%013d%03d", now, pushCount));
        Random random = new Random();
        for (int i = 0; i < 4; i++) key.append((char) ('a' + random.nextInt(26)));
        return key.toString();
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /** Puts an already converted value (null removes) and tells the listeners at, under or above the path. */
    synchronized void set(List<String> path, Object value) {
        root = put(root, path, 0, value);
        if (file != null) {
            FileOutputStream out = null;
            try {
                out = file.startWrite();
                out.write(toJson(root == null ? new TreeMap<>() : root).toString().getBytes("UTF-8"));
                file.finishWrite(out);
            } catch (Exception e) {
                if (out != null) file.failWrite(out);
                Log.e("FirebaseDatabase", "cannot save the tree", e);
            }
        }
        // Every listener at, above or under the path is called on each write, even when its value
        // is unchanged; Firebase raises a value event only when the data there changes.
        for (Object[] l : listeners) {
            List<String> at = ((Query) l[0]).path;
            int n = Math.min(at.size(), path.size());
            if (at.subList(0, n).equals(path.subList(0, n))) deliver((Query) l[0], (ValueEventListener) l[1]);
        }
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean keep) {
        if (keep) listeners.add(new Object[] {query, listener});
        deliver(query, listener);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        listeners.removeIf(l -> l[1] == listener && ((Query) l[0]).path.equals(query.path));
    }

    /** Takes the snapshot now and hands it over on the main thread, after the caller's own work. */
    private void deliver(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, query.path), get(query.path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private static Object toJson(Object value) throws Exception {
        if (!(value instanceof Map)) return value;
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) json.put(e.getKey(), toJson(e.getValue()));
        return json;
    }

    private static Object fromJson(Object value) throws Exception {
        if (value instanceof Integer) return ((Integer) value).longValue();
        if (!(value instanceof JSONObject)) return value == JSONObject.NULL ? null : value;
        JSONObject json = (JSONObject) value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object child = fromJson(json.get(key));
            if (child != null) map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }
}
