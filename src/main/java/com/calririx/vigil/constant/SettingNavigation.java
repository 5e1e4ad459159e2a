/*
 * Enumerates the settings entries, one constant per item, for code that switches on the chosen
 * one.
 */
package com.calririx.vigil.constant;

public enum SettingNavigation {
    THEME,
    AUDIO_VIDEO_SETTING,
    LANGUAGE,
    PREMIUM,
    NOTIFICATION,
    HELP_SUPPORT,
    PRIVACY_POLICY,
    TERMS_CONDITION,
    LICENSE,
    ABOUT,
    VERSION,
    DELETE_ACCOUNT,
    PERSONALIZED_ADS,
    SHARE,
    RATE_REVIEW,
    BUG_REPORT
}
