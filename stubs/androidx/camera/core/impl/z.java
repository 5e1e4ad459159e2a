// Stand-in for CameraX's outlined string concatenation (androidx.camera.core.impl.z): joins the five parts.
package androidx.camera.core.impl;

public class z {
    public static String a(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }
}
