// Stand-in for Crashlytics' Utils (Crashlytics internals are not served): c releases the latch a waiting caller holds.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public class Utils {
    public static Object c(CountDownLatch latch, Task<?> task) {
        latch.countDown();
        return null;
    }
}
