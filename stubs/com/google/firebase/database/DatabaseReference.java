// Stand-in for Firebase Realtime Database's DatabaseReference (not served here): writes into the local tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        // No check of the key's characters here; Firebase rejects paths containing '.', '#', '$',
        // '[' or ']'.
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(db, childPath);
    }

    /** A child under a new unique key that sorts by time. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores the value here (null removes it): maps stay maps, lists become children "0", "1", ...,
     *  other objects become maps of their getters, numbers become Long or Double. */
    public Task<Void> setValue(Object value) {
        // Writes and notifies listeners before returning, and the returned task is already
        // complete; Firebase's task completes only when the server confirms the write.
        db.set(path, toTree(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<?, ?> fields = new LinkedHashMap<>();
        if (value instanceof Map) {
            fields = (Map<?, ?>) value;
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) ((Map<String, Object>) fields).put(String.valueOf(i++), item);
        } else {
            fields = beanFields(value);
        }
        TreeMap<String, Object> tree = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<?, ?> e : fields.entrySet()) {
            Object child = toTree(e.getValue());
            if (child != null) tree.put(String.valueOf(e.getKey()), child);
        }
        return tree.isEmpty() ? null : tree;
    }

    /** An object's public getters (getX / isX give "x") and public fields. */
    private static Map<String, Object> beanFields(Object bean) {
        Map<String, Object> fields = new LinkedHashMap<>();
        try {
            // Annotations such as Exclude and PropertyName are not read here, unlike Firebase's
            // class mapper.
            for (Method m : bean.getClass().getMethods()) {
                String name = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length > 0 || name.equals("getClass")) continue;
                boolean bool = m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class;
                String key = name.startsWith("get") && name.length() > 3 ? name.substring(3)
                        : name.startsWith("is") && name.length() > 2 && bool ? name.substring(2) : null;
                if (key != null) fields.put(Character.toLowerCase(key.charAt(0)) + key.substring(1), m.invoke(bean));
            }
            for (Field f : bean.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) fields.put(f.getName(), f.get(bean));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot store " + bean.getClass().getName(), e);
        }
        return fields;
    }
}
