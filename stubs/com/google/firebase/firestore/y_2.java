// Stand-in for Firestore's query snapshot base (obfuscated name): the result documents.
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class y_2 implements Iterable<x_2> {
    final List<x_2> docs;

    y_2(List<x_2> docs) {
        this.docs = docs;
    }

    @Override
    public Iterator<x_2> iterator() {
        return Collections.unmodifiableList(docs).iterator();
    }
}
