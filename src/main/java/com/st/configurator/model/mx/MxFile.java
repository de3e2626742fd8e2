/*
 * Pairs a template's name with its category; it can be built from a UiFile and turned back into
 * one.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiFile;

/**
 * A file (a template) by name and category.
 */
public class MxFile {

    private final String name;
    private final String category;

    public MxFile(UiFile uiFile) {
        this(uiFile.getName(), uiFile.getCategory());
    }

    public MxFile(String name, String category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Each call returns a new UiFile, and edits to it leave this MxFile unchanged.
     */
    public UiFile getUiFile() {
        return new UiFile(name, category);
    }
}
