// Stand-in for Firestore's internal client (com.google.firebase.firestore.core.FirestoreClient; Firestore is not served):
// p terminates the client; m is the App Check token listener, which ignores the token.
package com.google.firebase.firestore.core;

public class FirestoreClient {
    public boolean terminated;

    public static void p(FirestoreClient client) {
        client.terminated = true;
    }

    public static void m(String appCheckToken) {
    }
}
