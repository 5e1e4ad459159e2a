// Stand-in for Firestore's internal Transaction (com.google.firebase.firestore.core; Firestore is not served):
// a keeps a lookup's documents as read; b turns a commit's outcome into an empty result or its failure.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    public final List<Object> readDocuments = new ArrayList<>();

    public static Object a(Transaction transaction, Task<?> task) {
        if (task.isSuccessful() && task.getResult() instanceof List) transaction.readDocuments.addAll((List<?>) task.getResult());
        return task;
    }

    public static Object b(Task<?> task) {
        return task.isSuccessful() ? Tasks.forResult(null) : Tasks.forException(task.getException());
    }
}
