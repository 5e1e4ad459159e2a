// Stand-in for CameraX's Camera2CameraControl (CameraX is not on the class path): f keeps the completer of the
// pending capture request options update.
package androidx.camera.camera2.interop;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class Camera2CameraControl {
    public CallbackToFutureAdapter.Completer<?> updateCompleter;

    public static Object f(Camera2CameraControl control, CallbackToFutureAdapter.Completer<?> completer) {
        control.updateCompleter = completer;
        return "setCaptureRequestOptions";
    }
}
