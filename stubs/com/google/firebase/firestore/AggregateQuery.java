// Stand-in for Firestore's AggregateQuery (Firestore is not served): a is its get()'s continuation, which passes the
// outcome of the server call on to the caller's task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class AggregateQuery {
    @SuppressWarnings("unchecked")
    public static Object a(AggregateQuery query, TaskCompletionSource<?> source, Task<?> task) {
        if (task.isSuccessful()) ((TaskCompletionSource<Object>) source).setResult(task.getResult());
        else source.setException(task.getException());
        return null;
    }
}
