/*
 * Static holder for the Application, which AppApplication.onCreate fills; getContext returns null
 * until that call.
 */
package com.calririx.vigil.app;

import android.app.Application;

public class ELContext {
    public static Application context;

    public static Application getContext() {
        return context;
    }

    public static void setContext(Application context) {
        ELContext.context = context;
    }
}
