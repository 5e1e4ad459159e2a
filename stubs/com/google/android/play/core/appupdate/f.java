// Stand-in for Play in-app update's listener registry (com.google.android.play.core.appupdate.f): keeps the listeners added to it.
package com.google.android.play.core.appupdate;

import java.util.HashSet;
import java.util.Set;

public class f {
    public final Set<Object> listeners = new HashSet<>();
}
