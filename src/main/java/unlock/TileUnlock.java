package unlock;

import android.os.Build;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;

/**
 * Runs an action from a tile once the user has unlocked the device.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public final class TileUnlock {
    private TileUnlock() {
    }

    public static void runAfterUnlock(TileService tileService, Runnable runnable) {
        tileService.unlockAndRun(runnable);
    }
}
