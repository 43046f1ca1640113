package com.lanlarel.model;

/**
 * A tile of a menu grid: its id (what a click switches on), its icon (a drawable, or a raw animation when enable
 * is "true"), its name and the service type that it opens.
 */
public class MenuTabBean {

    private final int id;
    private final int icon;
    private final String name;
    private final String enable;
    private final String type;

    public MenuTabBean(int id, int icon, String name, String enable) {
        this(id, icon, name, enable, "");
    }

    public MenuTabBean(int id, int icon, String name, String enable, String type) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.enable = enable;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getEnable() {
        return enable;
    }

    public String getType() {
        return type;
    }
}
