// Stand-in for Cloud Firestore's QuerySnapshot.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot extends y_2 {
    QuerySnapshot(List<x_2> docs) {
        super(docs);
    }
}
