package com.lv.imanara.core.module.data;

/**
 * One tab of the tab bar: its title, the class name of its screen and, for web screens, the page
 * path on the platform server (may be null).
 */
public class TabBarItemData {
    private final String title;
    private final String activityClassName;
    private final String url;

    public TabBarItemData(String title, String activityClassName, String url) {
        this.title = title;
        this.activityClassName = activityClassName;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getUrl() {
        return url;
    }
}
