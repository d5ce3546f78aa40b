// Stand-in for Firestore's settings (obfuscated name): only the persistence flag.
package com.google.firebase.firestore;

public class m_2 {
    final boolean persistence;

    m_2(boolean persistence) {
        this.persistence = persistence;
    }

    public static class b_2 {
        boolean persistence = true;

        public b_2 g(boolean persistence) {
            this.persistence = persistence;
            return this;
        }

        public m_2 f() {
            return new m_2(persistence);
        }
    }
}
