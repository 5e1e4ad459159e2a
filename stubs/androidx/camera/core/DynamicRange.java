// Stand-in for CameraX's DynamicRange (CameraX is not on the class path): an encoding and bit depth.
package androidx.camera.core;

public class DynamicRange {
    public static final DynamicRange SDR = new DynamicRange(1, 8);

    public final int encoding;
    public final int bitDepth;

    public DynamicRange(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }
}
