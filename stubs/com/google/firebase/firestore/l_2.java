// Stand-in for Firestore's exception base class (obfuscated name).
package com.google.firebase.firestore;

public class l_2 extends Exception {
    public l_2(String message) {
        super(message);
    }
}
