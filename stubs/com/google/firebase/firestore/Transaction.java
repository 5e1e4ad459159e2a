// Stand-in for Firestore's Transaction (Firestore is not served): a is its read's continuation, the read document
// once the read succeeded.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class Transaction {
    public static Object a(Transaction transaction, Task<?> task) throws Exception {
        if (!task.isSuccessful()) throw task.getException();
        return task.getResult();
    }
}
