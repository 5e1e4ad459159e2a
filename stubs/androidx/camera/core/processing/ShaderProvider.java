// Stand-in for CameraX's ShaderProvider (CameraX is not on the class path); named as a type only.
package androidx.camera.core.processing;

public interface ShaderProvider {
}
