// Stand-in for Crashlytics' breadcrumb source (Crashlytics internals are not served); the handler may be null.
package com.google.firebase.crashlytics.internal.breadcrumbs;

import androidx.annotation.Nullable;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(@Nullable BreadcrumbHandler handler);
}
