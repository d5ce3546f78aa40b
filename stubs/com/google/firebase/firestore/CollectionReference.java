// Stand-in for Cloud Firestore's CollectionReference.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    public DocumentReference A(String id) {
        return new DocumentReference(db, path, id);
    }

    /**
     * Firestore throws on a null id; this doesn't.
     */
    public DocumentReference document(String id) {
        return A(id);
    }
}
