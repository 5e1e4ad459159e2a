// Stand-in for CameraX's InternalImageProcessor (CameraX is not on the class path): a runs the processor on the
// request and completes with its response or failure.
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class InternalImageProcessor {
    public ImageProcessor processor;

    public static Object a(InternalImageProcessor internal, ImageProcessor.Request request, CallbackToFutureAdapter.Completer<Object> completer) {
        try {
            completer.set(internal.processor.process(request));
        } catch (Exception e) {
            completer.setException(e);
        }
        return "InternalImageProcessor#process " + request.hashCode();
    }
}
