package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import java.util.ArrayList;
import java.util.List;

/**
 * One mode of the modes file: its parameters, its BSP dependencies and its config references.
 */
public class RefMode {

    /** Suffix of the config reference that addConfigForMode adds. */
    public static final String CONFIG_SUFFIX = "_conf";

    private final String name;
    private final List<Parameter> parameters = new ArrayList<>();
    private final List<BspDependency> bspDependencyList = new ArrayList<>();
    private final List<String> configList = new ArrayList<>();

    public RefMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void addParameter(Parameter parameter) {
        parameters.add(parameter);
    }

    public List<BspDependency> getBspDepencyList() {
        return bspDependencyList;
    }

    public void addBspDependency(BspDependency bspDependency) {
        bspDependencyList.add(bspDependency);
    }

    /**
     * The names of the configs this mode refers to.
     */
    public List<String> getConfigList() {
        return configList;
    }

    /**
     * Adds the reference to the mode's own config, "mode_conf".
     */
    public void addConfigForMode(String modeName) {
        configList.add(modeName + CONFIG_SUFFIX);
    }

    public void addConfig(String configName) {
        configList.add(configName);
    }
}
