package com.st.ipmodeconfigmanager.engine;

/**
 * A reference, by name, from a mode's config to a config file.
 */
public class ConfigFile {

    private final String name;

    public ConfigFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
