// Stand-in for Firebase Storage's download task (obfuscated name) and its snapshot a_2.
package com.google.firebase.storage;

public class c_2 {
    public static class a_2 {
    }
}
