// Stand-in for Cloud Firestore's SetOptions: only merge().
package com.google.firebase.firestore;

public class SetOptions {
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    public static SetOptions c() {
        return new SetOptions(true);
    }
}
