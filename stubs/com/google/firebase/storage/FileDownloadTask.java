// Stand-in for Firebase Storage's FileDownloadTask.
package com.google.firebase.storage;

public class FileDownloadTask {
    /**
     * Empty here; the library's snapshot reports byte counts.
     */
    public static class TaskSnapshot {
    }
}
