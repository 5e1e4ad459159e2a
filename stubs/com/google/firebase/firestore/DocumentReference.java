// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return firestore.read(() -> new DocumentSnapshot(path, firestore.documents.get(path)));
    }

    /** Replaces the whole document. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        Map<String, Object> fields = (Map<String, Object>) toStored(data);
        // Writes here ignore the offline flag and complete at once, while Firestore's write task
        // stays pending until the server acknowledges the write.
        return firestore.run(() -> {
            firestore.documents.put(path, fields);
            return null;
        });
    }

    /** Replaces the given fields of an existing document, else fails; a dotted key is a path into nested fields. */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> changes = (Map<String, Object>) toStored(data);
        return firestore.run(() -> {
            Map<String, Object> current = firestore.documents.get(path);
            if (current == null) {
                throw new Exception("NOT_FOUND: No document to update: " + path);
            }
            // New maps along each path, so snapshots already handed out keep what they read.
            Map<String, Object> updated = new HashMap<>(current);
            for (Map.Entry<String, Object> change : changes.entrySet()) {
                String[] keys = change.getKey().split("\\.");
                Map<String, Object> parent = updated;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object child = parent.get(keys[i]);
                    Map<String, Object> copy = child instanceof Map ? new HashMap<>((Map<String, Object>) child) : new HashMap<>();
                    parent.put(keys[i], copy);
                    parent = copy;
                }
                parent.put(keys[keys.length - 1], change.getValue());
            }
            firestore.documents.put(path, updated);
            return null;
        });
    }

    public Task<Void> delete() {
        return firestore.run(() -> {
            firestore.documents.remove(path);
            return null;
        });
    }

    /**
     * Converts a value as the real client does when it writes: whole numbers become Long, Float
     * becomes Double, Date becomes Timestamp, the server-timestamp marker becomes the write time,
     * an enum its name, and any other object a map of its public fields and getters.
     */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        // The time comes from this device's clock when set or update is called, while Firestore
        // uses the server's time when it commits the write.
        if (value == FieldValue.SERVER_TIMESTAMP) {
            return Timestamp.now();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toStored(item));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // A key that is not a String throws ClassCastException here, while Firestore
                // rejects such a map with IllegalArgumentException.
                map.put((String) entry.getKey(), toStored(entry.getValue()));
            }
            return map;
        }
        // Annotations such as @Exclude, @PropertyName and @ServerTimestamp are ignored here, while
        // Firestore's class mapper applies them.
        try {
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    map.put(field.getName(), toStored(field.get(value)));
                }
            }
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix > 0 && name.length() > prefix && method.getParameterCount() == 0 && method.getReturnType() != void.class
                        && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                    // getURLPath -> urlPath: the leading capitals are lower-cased.
                    char[] property = name.substring(prefix).toCharArray();
                    for (int i = 0; i < property.length && Character.isUpperCase(property[i]); i++) {
                        property[i] = Character.toLowerCase(property[i]);
                    }
                    map.put(new String(property), toStored(method.invoke(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not serialize object of class " + value.getClass().getName(), e);
        }
        return map;
    }
}
