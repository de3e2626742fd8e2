package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

/**
 * A file of a config file or of a BSP component: name, category, version and condition
 * ("name::expression", "" when none).
 */
public class Files {

    private final String name;
    private final String category;
    private final String version;
    private final String condition;

    public Files(String name, String category, String version, String condition) {
        this.name = name;
        this.category = category;
        this.version = version;
        this.condition = condition;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getVersion() {
        return version;
    }

    public String getCondition() {
        return condition;
    }
}
