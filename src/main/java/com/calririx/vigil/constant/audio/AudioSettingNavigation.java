/*
 * Enumerates the audio and recording settings entries, one constant per option, for code that
 * switches on the chosen one.
 */
package com.calririx.vigil.constant.audio;

public enum AudioSettingNavigation {
    SHOW_PREVIEW,
    SHOW_DASHBOARD_PREVIEW,
    RECORDING_DURATION,
    VIBRATE_WHEN_START,
    VIBRATE_WHEN_STOP,
    SHUTTER_SOUND,
    STORAGE,
    FILE_FORMAT,
    FILE_LOCATION,
    LOCATION,
    AUDIO_SOURCE,
    CHECK_SOUND,
    CHECK_VIBRATION,
    CHECK_BATTERY_LOW,
    SHOW_SECONDARY_ICON,
    PASSWORD,
    LANGUAGE,
    QUICK_TILE,
}
