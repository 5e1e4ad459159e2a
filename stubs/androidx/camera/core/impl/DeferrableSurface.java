// Stand-in for CameraX's DeferrableSurface (androidx.camera.core.impl; CameraX is not on the class path): a use count,
// and the completer that is told when the surface terminates.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class DeferrableSurface {
    public int useCount;
    public CallbackToFutureAdapter.Completer<?> terminationCompleter;

    public void decrementUseCount() {
        if (useCount == 0) throw new IllegalStateException("Decrementing use count occurs more times than incrementing");
        useCount--;
        if (useCount == 0 && terminationCompleter != null) ((CallbackToFutureAdapter.Completer<Object>) terminationCompleter).set(null);
    }

    /** The termination future's resolver: keeps the completer. */
    public static Object a(DeferrableSurface surface, CallbackToFutureAdapter.Completer<?> completer) {
        surface.terminationCompleter = completer;
        return "DeferrableSurface-termination(" + surface + ")";
    }
}
