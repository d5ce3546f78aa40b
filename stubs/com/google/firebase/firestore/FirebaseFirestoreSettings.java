// Stand-in for Cloud Firestore's FirebaseFirestoreSettings.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings extends m_2 {
    FirebaseFirestoreSettings(boolean persistence) {
        super(persistence);
    }

    public static class Builder extends m_2.b_2 {
        @Override
        public Builder g(boolean persistence) {
            super.g(persistence);
            return this;
        }

        @Override
        public FirebaseFirestoreSettings f() {
            return new FirebaseFirestoreSettings(persistence);
        }

        /**
         * Host, SSL and cache-size settings are absent here, unlike Firestore's builder.
         */
        public FirebaseFirestoreSettings build() {
            return f();
        }
    }
}
