// Stand-in for CameraX's DefaultSurfaceProcessor (CameraX is not on the class path): g starts the GL renderer's
// initialization, i completes it; nothing reads the dynamic range or shader.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class DefaultSurfaceProcessor {
    public static Object g(DefaultSurfaceProcessor processor, DynamicRange dynamicRange, ShaderProvider shaderProvider,
            CallbackToFutureAdapter.Completer<Object> completer) {
        i(processor, dynamicRange, shaderProvider, completer);
        return "Init GlRenderer";
    }

    public static void i(DefaultSurfaceProcessor processor, DynamicRange dynamicRange, ShaderProvider shaderProvider,
            CallbackToFutureAdapter.Completer<?> completer) {
        completer.set(null);
    }
}
