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

    /** Each document's fields by full path, e.g. "USERS/uid"; main thread only. */
    final Map<String, Map<String, Object>> documents = new TreeMap<>();

    /** While true, reads fail as they do on a client that is offline with nothing cached; tests set it. */
    boolean offline;

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Runs on the main looper, in call order, where the real client delivers results. */
    <T> Task<T> run(Callable<T> operation) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, operation);
    }

    /** A read from the server, which fails while offline. */
    <T> Task<T> read(Callable<T> operation) {
        return run(() -> {
            if (offline) throw new Exception("UNAVAILABLE: Failed to get document because the client is offline.");
            return operation.call();
        });
    }
}
