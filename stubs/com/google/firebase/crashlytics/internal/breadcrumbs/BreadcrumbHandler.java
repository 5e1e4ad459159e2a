// Stand-in for Crashlytics' breadcrumb handler (Crashlytics internals are not served); named as a type only.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbHandler {
}
