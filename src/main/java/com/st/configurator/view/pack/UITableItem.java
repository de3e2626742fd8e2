package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.configurator.util.ConfiguratorConstants;

/**
 * One line of the pack view's items table: a bundle (this class), a component (UITableComponent)
 * or an api (UITableApi). getType() gives ConfiguratorConstants.COMPONENT, API or BUNDLE.
 */
public class UITableItem {

    private final String type;
    private final String name;
    private final String version;
    private final String description;
    private Bundle bundle;

    protected UITableItem(String type, String name, String version, String description) {
        this.type = type;
        this.name = name;
        this.version = version;
        this.description = description;
    }

    /**
     * A bundle line.
     */
    public UITableItem(Bundle bundle) {
        this(ConfiguratorConstants.BUNDLE, bundle.getName(), bundle.getCversion(), bundle.getDescription());
        this.bundle = bundle;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return the bundle of a bundle line, null for the other lines
     */
    public Bundle getBundle() {
        return bundle;
    }
}
