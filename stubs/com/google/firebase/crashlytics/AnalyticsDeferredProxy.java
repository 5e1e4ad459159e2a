// Stand-in for Crashlytics' deferred analytics proxy (Crashlytics internals are not served): c registers the
// breadcrumb handler that analytics events go to.
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;

public class AnalyticsDeferredProxy {
    public BreadcrumbHandler breadcrumbHandler;

    public static void c(AnalyticsDeferredProxy proxy, BreadcrumbHandler handler) {
        proxy.breadcrumbHandler = handler;
    }
}
