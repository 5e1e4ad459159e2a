// Stand-in for CameraX's ImageProcessor (CameraX is not on the class path): processes a request into a response.
package androidx.camera.core;

public interface ImageProcessor {
    Object process(Request request) throws Exception;

    interface Request {
    }
}
