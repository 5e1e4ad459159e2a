// Stand-in for a Vungle ad presenter (com.vungle.ads.internal.presenter.f; Vungle is not served): e closes it.
package com.vungle.ads.internal.presenter;

public class f {
    public boolean closed;

    public static void e(f presenter) {
        presenter.closed = true;
    }
}
