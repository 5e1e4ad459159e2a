// Stand-in for a Vungle SDK internal (com.vungle.ads.internal.b; Vungle is not served): b.a.f runs its pending action.
package com.vungle.ads.internal;

public class b {
    public final Runnable action;

    public b(Runnable action) {
        this.action = action;
    }

    public static class a {
        public static void f(b target) {
            target.action.run();
        }
    }
}
