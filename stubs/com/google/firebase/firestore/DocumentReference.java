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

    public ListenerRegistration b(EventListener<DocumentSnapshot> l) {
        return db.watch(collection, () -> new x_2(id, db.docs(collection).get(id)), l);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> l) {
        return b(l);
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        db.put(collection, id, data, options != null && options.merge);
        // Returns a finished task; Firestore's set task completes only once the server accepts the
        // write.
        return Tasks.forResult(null);
    }
}
