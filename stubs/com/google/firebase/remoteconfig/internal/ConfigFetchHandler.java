// Stand-in for Remote Config's ConfigFetchHandler (Remote Config is not served): c answers a stored container with
// the fetch response; a hands the fetch task on.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;

public class ConfigFetchHandler {
    public static class FetchResponse {
    }

    public static Task<Object> c(FetchResponse response, ConfigContainer stored) {
        return Tasks.forResult(response);
    }

    public static Task<Object> a(ConfigFetchHandler handler, Date fetchTime, Task<Object> task) {
        return task;
    }
}
