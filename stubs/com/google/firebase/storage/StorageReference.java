// Stand-in for Cloud Storage for Firebase's StorageReference: one stored file, by its path under the store.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path + "/" + pathString);
    }

    File file() {
        return new File(FirebaseStorage.root(), path);
    }

    /** Copies the bytes behind the Uri into the store. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri);
    }

    /** A file:// Uri of the stored copy, which players open as they would a download URL. */
    public Task<Uri> getDownloadUrl() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> Uri.fromFile(storedFile()));
    }

    public Task<Void> delete() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            if (!storedFile().delete()) {
                throw new StorageException(StorageException.ERROR_UNKNOWN, "Could not delete " + path);
            }
            return null;
        });
    }

    private File storedFile() throws StorageException {
        File file = file();
        if (!file.isFile()) {
            throw new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.");
        }
        return file;
    }
}
