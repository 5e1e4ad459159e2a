// Stand-in for an app storage (storage.AppStorage), made for a context; nothing reads it.
package storage;

import android.content.Context;

public class AppStorage {
    public AppStorage(Context context) {
    }
}
