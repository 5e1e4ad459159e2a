// Stand-in for CameraX's AudioSource (CameraX is not on the class path): a releases the source and completes.
package androidx.camera.video.internal.audio;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class AudioSource {
    public static Object a(AudioSource source, CallbackToFutureAdapter.Completer<Object> completer) {
        completer.set(null);
        return "AudioSource-release";
    }
}
