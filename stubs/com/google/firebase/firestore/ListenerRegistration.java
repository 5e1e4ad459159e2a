// Stand-in for Firestore's ListenerRegistration (Firestore is not served): removes a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
