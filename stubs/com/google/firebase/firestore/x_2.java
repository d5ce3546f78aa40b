// Stand-in for Firestore's query document snapshot (obfuscated name): get (f) and getId (j).
package com.google.firebase.firestore;

import java.util.Map;

public class x_2 extends QueryDocumentSnapshot {
    x_2(String id, Map<String, Object> data) {
        super(id, data);
    }

    public Object f(String field) {
        return data == null ? null : data.get(field);
    }

    public String j() {
        return id;
    }
}
