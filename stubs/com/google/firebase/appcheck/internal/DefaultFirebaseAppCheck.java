// Stand-in for Firebase App Check's client (App Check is not served): c answers a fetched token.
package com.google.firebase.appcheck.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appcheck.AppCheckToken;

public class DefaultFirebaseAppCheck {
    public static Task<Object> c(DefaultFirebaseAppCheck appCheck, AppCheckToken token) {
        return Tasks.forResult(token);
    }
}
