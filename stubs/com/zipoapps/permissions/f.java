// Stand-in for the permissions library's callback types (f.c_2, f.a_2) and its permission check (f.b).
package com.zipoapps.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class f {
    public interface c_2<T> {
        void b(T value);
    }

    public interface a_2<A, B> {
        void a(A first, B second);
    }

    /** Whether every one of the permissions is granted. */
    public static boolean b(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
