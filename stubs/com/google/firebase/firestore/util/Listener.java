// Stand-in for Firestore's internal value listener (Firestore is not served).
package com.google.firebase.firestore.util;

public interface Listener<T> {
    void onValue(T value);
}
