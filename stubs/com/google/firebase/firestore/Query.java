// Stand-in for Cloud Firestore's Query: equality filters, ordering, a cursor and a limit over one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private final Map<String, Direction> orderBy = new LinkedHashMap<>();
    private long limit = Long.MAX_VALUE;
    private DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Each call gives a new query; this one stays as it was. */
    private Query copy() {
        Query query = new Query(firestore, path);
        query.equalTo.putAll(equalTo);
        query.orderBy.putAll(orderBy);
        query.limit = limit;
        query.startAfter = startAfter;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.equalTo.put(field, DocumentReference.toStored(value));
        return query;
    }

    /** Documents without the field are left out, as the real store does. */
    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderBy.put(field, direction);
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // The value is not checked here: Firestore throws IllegalArgumentException for a limit of
        // zero or less, while here zero gives no documents and a negative limit makes the get task
        // fail.
        query.limit = limit;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = snapshot;
        return query;
    }

    public Task<QuerySnapshot> get() {
        return firestore.read(() -> {
            List<DocumentSnapshot> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry : firestore.documents.entrySet()) {
                String documentPath = entry.getKey();
                // Only the documents directly in this collection, not those of its sub-collections.
                if (documentPath.startsWith(path + "/") && documentPath.indexOf('/', path.length() + 1) < 0) {
                    DocumentSnapshot document = new DocumentSnapshot(documentPath, entry.getValue());
                    if (matches(document) && (startAfter == null || compare(document, startAfter) > 0)) {
                        found.add(document);
                    }
                }
            }
            found.sort(this::compare);
            return new QuerySnapshot(found.subList(0, (int) Math.min(found.size(), limit)));
        });
    }

    private boolean matches(DocumentSnapshot document) {
        for (Map.Entry<String, Object> filter : equalTo.entrySet()) {
            if (!document.has(filter.getKey()) || !Objects.equals(document.value(filter.getKey()), filter.getValue())) {
                return false;
            }
        }
        for (String field : orderBy.keySet()) {
            if (!document.has(field)) {
                return false;
            }
        }
        return true;
    }

    /** By the ordered fields, then by document path in the direction of the last one. */
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        Direction last = Direction.ASCENDING;
        for (Map.Entry<String, Direction> order : orderBy.entrySet()) {
            last = order.getValue();
            int result = compareValues(a.value(order.getKey()), b.value(order.getKey()));
            if (result != 0) {
                return last == Direction.DESCENDING ? -result : result;
            }
        }
        int result = a.path.compareTo(b.path);
        return last == Direction.DESCENDING ? -result : result;
    }

    /** Different types sort by type: null, booleans, numbers, timestamps, strings, the rest. */
    private static int compareValues(Object a, Object b) {
        int typeOrder = Integer.compare(typeRank(a), typeRank(b));
        if (typeOrder != 0) {
            return typeOrder;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        if (a instanceof Number) {
            // Double.compare puts NaN above every number, while Firestore sorts NaN below all
            // other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        // Here lists, maps and all other kinds of value compare as equal, so their order falls to
        // the document path, while Firestore ranks them as separate types and compares arrays and
        // maps element by element.
        return 0;
    }

    private static int typeRank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2
                : value instanceof Timestamp ? 3 : value instanceof String ? 4 : 5;
    }
}
