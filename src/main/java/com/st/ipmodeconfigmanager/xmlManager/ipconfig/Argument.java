package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

/**
 * A parameter handed to a config file template, with its comment.
 */
public class Argument {

    private final String name;
    private final String comment;

    public Argument(String name, String comment) {
        this.name = name;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
}
