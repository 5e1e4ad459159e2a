package com.calririx.vigil.constant;

/**
 * The selectable themes. Each name is also the name of its style, and is what SettingConfig.theme
 * stores.
 */
public enum AppTheme {
    DefaultTheme, Black, LightBlack, Red, Pink, Purple, DeepPurple, Indigo, Blue, LightBlue, Cyan,
    Teal, Green, LightGreen, Lime, Yellow, Amber, Orange, DeepOrange, Brown, BlueGrey
}
