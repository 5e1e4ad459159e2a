package logging;

import android.util.Log;

import com.calririx.vigil.app.AppException;

/**
 * Reports an error as AppException does (Crashlytics and the log), with an optional context line.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logError(Exception e, String message) {
        Log.e("ErrorLogger", message, e);
        AppException.getInstance().catchException(e);
    }

    public static void logException(Exception e) {
        AppException.getInstance().catchException(e);
    }
}
