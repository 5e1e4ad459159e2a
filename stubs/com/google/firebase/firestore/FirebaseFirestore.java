// Stand-in for Cloud Firestore's FirebaseFirestore: a document store kept in this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    /** Every document's fields by its full path, e.g. "USERS/uid" or "USERS_DATA/uid/VIDEOS/name". Read and written on the main thread only. */
    final Map<String, Map<String, Object>> documents = new TreeMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Runs an operation on the main looper, where the real client delivers its results, in the order the calls were made. */
    <T> Task<T> run(Callable<T> operation) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, operation);
    }
}
