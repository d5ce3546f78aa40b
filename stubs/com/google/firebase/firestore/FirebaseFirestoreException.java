// Stand-in for Cloud Firestore's FirebaseFirestoreException.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends l_2 {
    /**
     * The library's constructor also takes an error Code.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
