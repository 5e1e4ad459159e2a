package app.device;

import android.app.Service;
import android.os.Build;
import android.service.quicksettings.Tile;

import androidx.annotation.RequiresApi;

/**
 * Calls of API 24 and later, kept apart from the callers that also run below it.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public final class DeviceCompat {
    private DeviceCompat() {
    }

    public static void setTileActive(Tile tile) {
        tile.setState(Tile.STATE_ACTIVE);
    }

    public static void stopVideoForeground(Service service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
}
