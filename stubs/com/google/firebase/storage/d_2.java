// Stand-in for Firebase Storage (obfuscated name): a bucket host served from a local folder.
package com.google.firebase.storage;

public class d_2 {
    final String host;

    d_2(String host) {
        this.host = host;
    }

    public static d_2 f(String url) {
        return FirebaseStorage.getInstance(url);
    }

    public StorageReference j() {
        return new StorageReference(host, "");
    }
}
