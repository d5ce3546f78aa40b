// Stand-in for Cloud Firestore's DocumentSnapshot.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot extends f_2 {
    DocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }

    public boolean exists() {
        return b();
    }

    public Map<String, Object> getData() {
        return h();
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }

    public String l(String field) {
        return getString(field);
    }

    public String getId() {
        return id;
    }
}
