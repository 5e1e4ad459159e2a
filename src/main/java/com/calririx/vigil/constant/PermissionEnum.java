/*
 * Names the permission and system-setting kinds the app distinguishes.
 */
package com.calririx.vigil.constant;

public enum PermissionEnum {
    AUDIO,
    BATTERY_OPTIMIZATION,
    CAMERA,
    OVERLAY_TOP,
    STORAGE,
    NOTIFICATION
}
