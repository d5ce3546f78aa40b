// Stand-in for Firestore's document snapshot base (obfuscated name): id plus a copy of the fields.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    final String id;
    final Map<String, Object> data;

    f_2(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data == null ? null : new HashMap<>(data);
    }

    public boolean b() {
        return data != null;
    }

    public Map<String, Object> h() {
        return data == null ? null : new HashMap<>(data);
    }
}
