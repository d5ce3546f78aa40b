// Stand-in for Firebase Storage's FileDownloadTask.
package com.google.firebase.storage;

public class FileDownloadTask extends c_2 {
    public static class TaskSnapshot extends c_2.a_2 {
    }
}
