// Stand-in for CameraX's SurfaceOutput (androidx.camera.core.SurfaceOutput; CameraX is not on the class path).
package androidx.camera.core;

public interface SurfaceOutput {
    void close();
}
