package com.calririx.vigil.model.audio;

import android.graphics.drawable.Drawable;

import com.calririx.vigil.constant.audio.AudioSettingNavigation;

/**
 * One row of the audio settings sheet. value is the row's current setting: an int (audio source),
 * a String (file-name format, folder) or a Boolean (switch rows).
 */
public class AudioSettingModel {
    private final String title;
    private final String description;
    private final Drawable icon;
    private final AudioSettingNavigation navigation;
    private final Object value;

    public AudioSettingModel(String title, String description, Drawable icon, AudioSettingNavigation navigation, Object value) {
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

    public AudioSettingNavigation getNavigation() {
        return navigation;
    }

    public Object getValue() {
        return value;
    }
}
