// Stand-in for CameraX's ImageAnalysis (CameraX is not on the class path): d keeps the sizes no larger than the target.
package androidx.camera.core;

import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public class ImageAnalysis {
    public static List<Size> d(Size target, List<Size> sizes, int rotationDegrees) {
        List<Size> result = new ArrayList<>();
        for (Size size : sizes) {
            if ((long) size.getWidth() * size.getHeight() <= (long) target.getWidth() * target.getHeight()) result.add(size);
        }
        return result;
    }
}
