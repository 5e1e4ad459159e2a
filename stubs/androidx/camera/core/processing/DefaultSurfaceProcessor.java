// Stand-in for CameraX's DefaultSurfaceProcessor (CameraX is not on the class path): g starts the GL renderer's
// initialization, i initializes it with the dynamic range and shader and completes.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class DefaultSurfaceProcessor {
    public DynamicRange dynamicRange;
    public ShaderProvider shaderProvider;

    public static Object g(DefaultSurfaceProcessor processor, DynamicRange dynamicRange, ShaderProvider shaderProvider,
            CallbackToFutureAdapter.Completer<Object> completer) {
        i(processor, dynamicRange, shaderProvider, completer);
        return "Init GlRenderer";
    }

    public static void i(DefaultSurfaceProcessor processor, DynamicRange dynamicRange, ShaderProvider shaderProvider,
            CallbackToFutureAdapter.Completer<?> completer) {
        processor.dynamicRange = dynamicRange;
        processor.shaderProvider = shaderProvider;
        completer.set(null);
    }
}
