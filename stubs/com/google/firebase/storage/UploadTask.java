// Stand-in for Cloud Storage for Firebase's UploadTask: copies a file into the store on the main looper, reporting progress.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calririx.vigil.app.ELContext;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private static final int CHUNK = 256 * 1024;

    private final StorageReference reference;
    /**
     * The outcome lives in this source's task; unlike the library's UploadTask, this class is not
     * itself a Task, so it has no getResult, continuation, pause or cancel, only the listener
     * methods below.
     */
    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(StorageReference reference, Uri uri) {
        this.reference = reference;
        // Starts after the caller has added its listeners, as the real upload does.
        new Handler(Looper.getMainLooper()).post(() -> upload(uri));
    }

    private void upload(Uri uri) {
        try (InputStream in = ELContext.getContext().getContentResolver().openInputStream(uri)) {
            byte[] bytes = in.readAllBytes();
            File file = reference.file();
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                for (int sent = 0; sent < bytes.length; ) {
                    int count = Math.min(CHUNK, bytes.length - sent);
                    out.write(bytes, sent, count);
                    sent += count;
                    for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                        listener.onProgress(new TaskSnapshot(sent, bytes.length));
                    }
                }
            }
            result.setResult(new TaskSnapshot(bytes.length, bytes.length));
        } catch (Exception e) {
            // Failure listeners get the exception as thrown, such as a missing input file, whereas
            // the library reports upload failures as a StorageException.
            result.setException(e);
        }
    }

    public UploadTask addOnCompleteListener(OnCompleteListener<TaskSnapshot> listener) {
        result.getTask().addOnCompleteListener(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        result.getTask().addOnFailureListener(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public StorageReference getStorage() {
            return reference;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
