// Stand-in for CameraX's CameraRepository (CameraX is not on the class path): b keeps the completer told when
// deinitialization ends.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class CameraRepository {
    public CallbackToFutureAdapter.Completer<?> deinitCompleter;

    public static Object b(CameraRepository repository, CallbackToFutureAdapter.Completer<?> completer) {
        repository.deinitCompleter = completer;
        return "CameraRepository-deinit";
    }
}
