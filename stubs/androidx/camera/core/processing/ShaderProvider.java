// Stand-in for CameraX's ShaderProvider (CameraX is not on the class path): gives a custom fragment shader, or null for the default.
package androidx.camera.core.processing;

public interface ShaderProvider {
    default String createFragmentShader(String samplerVarName, String fragCoordsVarName) {
        return null;
    }
}
