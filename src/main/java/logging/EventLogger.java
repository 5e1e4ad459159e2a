package logging;

import android.util.Log;

/**
 * Debug log of app events.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void log(String event) {
        Log.d("EventLogger", String.valueOf(event));
    }
}
