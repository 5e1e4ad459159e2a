// Stand-in for Crashlytics' breadcrumb handler (Crashlytics internals are not served).
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
