// Stand-in for CameraX's WaitForRepeatingRequestStart (CameraX is not on the class path): b keeps the completer
// told when the repeating request starts.
package androidx.camera.camera2.internal.compat.workaround;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class WaitForRepeatingRequestStart {
    public CallbackToFutureAdapter.Completer<?> startStreamingCompleter;

    public static Object b(WaitForRepeatingRequestStart wait, CallbackToFutureAdapter.Completer<?> completer) {
        wait.startStreamingCompleter = completer;
        return "WaitForRepeatingRequestStart[" + wait + "]";
    }
}
