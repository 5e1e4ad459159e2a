// Stand-in for CameraX's SurfaceEdge (androidx.camera.core.processing; CameraX is not on the class path):
// e closes the edge, as its surface request's cancellation does.
package androidx.camera.core.processing;

public class SurfaceEdge {
    public boolean closed;

    public static void e(SurfaceEdge edge) {
        edge.closed = true;
    }
}
