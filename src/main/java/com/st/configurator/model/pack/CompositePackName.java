package com.st.configurator.model.pack;

import com.st.configurator.util.ConfiguratorConstants;

/**
 * The pack name as read from the project file. The pack name is its part before the first "::";
 * setPackName replaces that part only, so whatever follows is kept.
 */
public class CompositePackName {

    private String compositePackName = "";

    public String getCompositePackName() {
        return compositePackName;
    }

    public void setCompositePackName(String compositePackName) {
        this.compositePackName = compositePackName;
    }

    /**
     * @return the part before the first "::"
     */
    public String getPackName() {
        int i = compositePackName.indexOf(ConfiguratorConstants.GENERIC_SEPARATOR);
        return i < 0 ? compositePackName : compositePackName.substring(0, i);
    }

    /**
     * Replaces the part before the first "::".
     */
    public void setPackName(String packName) {
        int i = compositePackName.indexOf(ConfiguratorConstants.GENERIC_SEPARATOR);
        compositePackName = i < 0 ? packName : packName + compositePackName.substring(i);
    }

    /**
     * Close project.
     */
    public void closeProject() {
        compositePackName = "";
    }
}
