// Stand-in for Cloud Firestore's CollectionReference: a query over the documents directly under its path.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    // add()'s continuation: the written document once its write succeeded.
    public static DocumentReference d(DocumentReference document, com.google.android.gms.tasks.Task<?> task) throws Exception {
        if (!task.isSuccessful()) throw task.getException();
        return document;
    }
}
