// Stand-in for Cloud Firestore's Query: orderBy (n), whereEqualTo (z) and limit (k).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class Query {
    final FirebaseFirestore db;
    final String path;
    private List<String> orders = new ArrayList<>();
    private List<Object[]> filters = new ArrayList<>();
    private long limit = Long.MAX_VALUE;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orders = new ArrayList<>(orders);
        q.filters = new ArrayList<>(filters);
        q.limit = limit;
        return q;
    }

    public Query n(String field) {
        Query q = copy();
        q.orders.add(field);
        return q;
    }

    public Query z(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[] {field, value});
        return q;
    }

    public Query k(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public ListenerRegistration b(EventListener<QuerySnapshot> l) {
        return db.watch(path, this::run, l);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> l) {
        return b(l);
    }

    QuerySnapshot run() {
        List<x_2> docs = new ArrayList<>();
        db.docs(path).forEach((id, doc) -> {
            if (filters.stream().allMatch(f -> equal(doc.get((String) f[0]), f[1]))) {
                docs.add(new x_2(id, doc));
            }
        });
        Comparator<x_2> order = (a, b) -> 0;
        for (String f : orders) {
            // Documents without the field stay and sort first as null; Firestore's orderBy leaves
            // them out of the result.
            order = order.thenComparing(d -> d.data.get(f),
                    Comparator.<Object>nullsFirst(Query::compare));
        }
        return new QuerySnapshot(
                docs.stream().sorted(order).limit(limit).collect(Collectors.toList()));
    }

    private static boolean equal(Object a, Object b) {
        return a instanceof Number && b instanceof Number
                ? compare(a, b) == 0 : Objects.equals(a, b);
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Values of mixed types compare by their text here; Firestore orders values by type first.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
