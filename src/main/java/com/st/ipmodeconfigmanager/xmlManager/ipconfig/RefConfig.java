package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import com.st.ipmodeconfigmanager.engine.ConfigFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The config of one mode (by the mode's real name): the names of its config files.
 */
public class RefConfig {

    private final String name;
    private final List<ConfigFile> listOfConfigFile = new ArrayList<>();

    public RefConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<ConfigFile> getListOfConfigFile() {
        return listOfConfigFile;
    }

    public void addConfigFile(String configFileName) {
        listOfConfigFile.add(new ConfigFile(configFileName));
    }
}
