package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of the configs file: one RefConfig per mode, the config files and the BSP
 * components.
 */
public class IPConfigFileManage {

    private final List<RefConfig> refConfigList = new ArrayList<>();
    private final List<RefConfigFile> refConfigFileList = new ArrayList<>();
    private final List<RefBspComponent> refBspComponentList = new ArrayList<>();

    public List<RefConfig> getRefConfigList() {
        return refConfigList;
    }

    /**
     * Returns the config of the mode with this real name, or an empty one when the mode has none.
     */
    public RefConfig getRefConfig(String modeName) {
        for (RefConfig refConfig : refConfigList) {
            if (refConfig.getName().equals(modeName)) {
                return refConfig;
            }
        }
        return new RefConfig(modeName);
    }

    public List<RefConfigFile> getRefConfigFileList() {
        return refConfigFileList;
    }

    public List<RefBspComponent> getRefBspComponentList() {
        return refBspComponentList;
    }
}
