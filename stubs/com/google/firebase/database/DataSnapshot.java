// Stand-in for Firebase Realtime Database's DataSnapshot (not served here): the value at one place of the
// local tree as it was when the event was raised.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    /** A String, Long, Double, Boolean or Map of String to those; null when nothing is here. */
    public Object getValue() {
        // Integer-keyed children stay a Map here, where Firebase can return them as a List.
        return DatabaseReference.toTree(value);
    }

    /** The value as the given type: leaves converted, objects built through their no-argument
     *  constructor and their setters (or fields of the key's name). */
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return value != null;
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        // Any leaf becomes text and Booleans are parsed from text here; Firebase throws a
        // DatabaseException on such type mismatches, and failures here are RuntimeExceptions
        // instead.
        if (type == String.class) return v instanceof Map ? null : String.valueOf(v);
        if (type == Boolean.class || type == boolean.class) return v instanceof Boolean ? v : Boolean.valueOf(v.toString());
        if (Number.class.isAssignableFrom(type) || type.isPrimitive()) {
            Number n = v instanceof Number ? (Number) v : Double.valueOf(v.toString());
            if (type == Long.class || type == long.class) return n.longValue();
            if (type == Integer.class || type == int.class) return n.intValue();
            if (type == Float.class || type == float.class) return n.floatValue();
            return n.doubleValue();
        }
        if (type.isInstance(v)) return DatabaseReference.toTree(v);
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                String key = e.getKey();
                Method setter = null;
                for (Method m : type.getMethods()) {
                    if (m.getName().equals("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1))
                            && m.getParameterTypes().length == 1) setter = m;
                }
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                    try {
                        // Private fields are filled too and keys with no setter or field are
                        // skipped silently, unlike Firebase, which uses only public fields and
                        // logs unknown keys.
                        Field f = c.getDeclaredField(key);
                        if (Modifier.isStatic(f.getModifiers())) break;
                        f.setAccessible(true);
                        f.set(bean, convert(e.getValue(), f.getType()));
                        break;
                    } catch (NoSuchFieldException ignored) {
                        // look in the superclass
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new RuntimeException("Cannot read " + type.getName() + " from " + v, e);
        }
    }
}
