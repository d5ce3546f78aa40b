// Stand-in for FirebaseStorage: a bucket host, named by a gs:// url, served from a local folder.
package com.google.firebase.storage;

public class FirebaseStorage {
    private final String host;

    private FirebaseStorage(String host) {
        this.host = host;
    }

    public static FirebaseStorage getInstance(String url) {
        String s = url.replaceFirst("^[a-z]+://", "");
        int slash = s.indexOf('/');
        return new FirebaseStorage(slash < 0 ? s : s.substring(0, slash));
    }

    public StorageReference getReference() {
        return new StorageReference(host, "");
    }
}
