package com.lanlarel.model;

/**
 * A way to add money that the home screen's add-money dialog offers: its id, icon, title, description and the
 * colour of its tile.
 */
public class TabBean {
    private final long id;
    private final int icon;
    private final String title;
    private final String detail;
    private final String color;

    public TabBean(long id, int icon, String title, String detail, String color) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.detail = detail;
        this.color = color;
    }

    public long getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getColor() {
        return color;
    }
}
