// Stand-in for FirebaseStorage: keeps only the bucket host of a gs:// url.
package com.google.firebase.storage;

public class FirebaseStorage extends d_2 {
    private FirebaseStorage(String host) {
        super(host);
    }

    public static FirebaseStorage getInstance(String url) {
        String s = url.replaceFirst("^[a-z]+://", "");
        int slash = s.indexOf('/');
        return new FirebaseStorage(slash < 0 ? s : s.substring(0, slash));
    }

    public StorageReference getReference() {
        return j();
    }
}
