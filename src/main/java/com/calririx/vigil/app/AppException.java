/*
 * Helper used as a lazily created singleton that reports a caught exception to Crashlytics as a
 * non-fatal and also writes its message to the log.
 */
package com.calririx.vigil.app;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppException extends Exception {
    static AppException instance;

    public static AppException getInstance() {
        if (instance == null) {
            instance = new AppException();
        }
        return instance;
    }

    public void catchException(Exception e) {
        // Null input is ignored. An exception with a null message is still reported but is not
        // logged.
        if (e == null) {
            return;
        }
        FirebaseCrashlytics.getInstance().recordException(e);
        if (e.getMessage() != null)
            Log.e("AppException:- ", e.getMessage());
    }

}
