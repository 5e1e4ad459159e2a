// Stand-in for Room's AutoCloser (Room is not on the class path): b closes the database it holds once idle.
package androidx.room;

import java.io.Closeable;
import java.io.IOException;

public class AutoCloser {
    public Closeable database;
    public int refCount;

    public static void b(AutoCloser closer) {
        if (closer.refCount > 0 || closer.database == null) return;
        try {
            closer.database.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        closer.database = null;
    }
}
