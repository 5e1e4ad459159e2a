package com.google.firebase.firestore;

/** Test access to the in-process Firestore stand-in's documents, which outlive one Robolectric test. */
public final class FirestoreTestAccess {
    public static void clear() {
        FirebaseFirestore.getInstance().documents.clear();
        offline(false);
    }

    /** Offline, every read fails; writes still go through. */
    public static void offline(boolean offline) {
        FirebaseFirestore.getInstance().offline = offline;
    }
}
