// Stand-in for Cloud Firestore's DocumentReference: listen to and write one document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public void b(EventListener<DocumentSnapshot> l) {
        db.watch(() -> new x_2(id, db.docs(collection).get(id)), l);
    }

    public void addSnapshotListener(EventListener<DocumentSnapshot> l) {
        b(l);
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        db.put(collection, id, data, options != null && options.merge);
        return Tasks.forResult(null);
    }
}
