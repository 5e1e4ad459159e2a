// Stand-in for Cloud Firestore's DocumentSnapshot: a document's fields as read, or none when it does not exist.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentSnapshot {
    final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) copy(data);
    }

    /** The value at a field path such as "userDetails.creationTimestamp", or null. */
    public Object get(String field) {
        return copy(value(field));
    }

    public String getString(String field) {
        return (String) value(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) value(field);
    }

    public Date getDate(String field) {
        Timestamp timestamp = (Timestamp) value(field);
        return timestamp != null ? timestamp.toDate() : null;
    }

    /** Whether the document has the field (a field set to null counts). */
    boolean has(String field) {
        Object current = data;
        for (String key : field.split("\\.")) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(key)) {
                return false;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return true;
    }

    Object value(String field) {
        Object current = data;
        for (String key : field.split("\\.")) {
            current = current instanceof Map ? ((Map<?, ?>) current).get(key) : null;
        }
        return current;
    }

    /** Copies maps and lists, so a caller's changes never reach the store. */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }
}
