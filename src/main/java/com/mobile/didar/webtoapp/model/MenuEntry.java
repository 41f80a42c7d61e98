package com.mobile.didar.webtoapp.model;

/**
 * One drawer row: its title, its icon and the action code that MainActivity dispatches on.
 */
public class MenuEntry {

    public final String title;
    public final int iconRes;
    public final int action;

    public MenuEntry(String title, int iconRes, int action) {
        this.title = title;
        this.iconRes = iconRes;
        this.action = action;
    }
}
