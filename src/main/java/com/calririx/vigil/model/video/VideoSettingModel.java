/*
 * Immutable row data for the video settings list: a title, description and icon, the navigation
 * target the row leads to, and the row's current value.
 */
package com.calririx.vigil.model.video;

import android.graphics.drawable.Drawable;

import com.calririx.vigil.constant.video.VideoSettingNavigation;

/**
 * One row of the video settings sheet; value is a Boolean for switch rows.
 */
public class VideoSettingModel {
    private final String title;
    private final String description;
    private final Drawable icon;
    private final VideoSettingNavigation navigation;
    /**
     * Typed as Object so one row class can serve every kind of setting. Readers must cast it, and
     * a wrong cast fails at run time with ClassCastException.
     */
    private final Object value;

    public VideoSettingModel(String title, String description, Drawable icon, VideoSettingNavigation navigation, Object value) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.navigation = navigation;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public VideoSettingNavigation getNavigation() {
        return navigation;
    }

    public Object getValue() {
        return value;
    }
}
