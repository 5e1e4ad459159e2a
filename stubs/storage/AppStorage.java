// Stand-in for an app storage (storage.AppStorage): keeps the context it was made for.
package storage;

import android.content.Context;

public class AppStorage {
    public final Context context;

    public AppStorage(Context context) {
        this.context = context;
    }
}
