package marker;

/**
 * Marks the screens shown before the main screen (sign-in and the permission intro).
 */
public interface ScreenMarker {
}
