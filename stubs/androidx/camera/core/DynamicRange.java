// Stand-in for CameraX's DynamicRange (CameraX is not on the class path); named as a type only.
package androidx.camera.core;

public class DynamicRange {
}
