// Stand-in for CameraX's ResolutionFilter (CameraX is not on the class path): picks from the supported sizes.
package androidx.camera.core.resolutionselector;

import android.util.Size;

import java.util.List;

public interface ResolutionFilter {
    List<Size> filter(List<Size> supportedSizes, int rotationDegrees);
}
