package com.calririx.vigil.model;

import com.calririx.vigil.constant.AppTheme;

/**
 * One row of the theme list: the theme, its primary colour, its label and whether it is stored.
 */
public class ThemeModel {
    private final AppTheme theme;
    private final int color;
    private final String name;
    private final boolean selected;

    public ThemeModel(AppTheme theme, int color, String name, boolean selected) {
        this.theme = theme;
        this.color = color;
        this.name = name;
        this.selected = selected;
    }

    public AppTheme getTheme() {
        return theme;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
