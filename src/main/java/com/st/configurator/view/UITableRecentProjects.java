package com.st.configurator.view;

/**
 * One row of the home pane's recent projects table. "dummy" feeds the button columns, "name"
 * the shortened path column.
 */
public class UITableRecentProjects {

    private final String dummy;
    private final String name;
    private final String path;

    public UITableRecentProjects(String dummy, String name, String path, String clear) {
        this.dummy = dummy;
        this.name = name;
        this.path = path;
        // The clear column draws its button whatever the cell value, so "clear" is not kept.
    }

    public String getDummy() {
        return dummy;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
