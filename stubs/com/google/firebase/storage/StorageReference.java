// Stand-in for StorageReference: objects are files under <firebase.storage.dir>/<host>/<path>.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String host;
    private final String path;

    StorageReference(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public StorageReference child(String name) {
        String p = (path + "/" + name).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(host, p);
    }

    /**
     * Copies a local file under the firebase.storage.dir property and returns an already finished
     * Task, whereas Firebase downloads from the storage bucket.
     */
    public Task<FileDownloadTask.TaskSnapshot> getFile(File dest) {
        String root = System.getProperty("firebase.storage.dir");
        File src = new File(new File(root == null ? "" : root, host), path);
        if (root == null || !src.isFile()) {
            return Tasks.forException(new FileNotFoundException(host + "/" + path));
        }
        try {
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(new FileDownloadTask.TaskSnapshot());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
