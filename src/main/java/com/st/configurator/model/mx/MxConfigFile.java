/*
 * Holds one custom template entry of a mode with fields fixed at construction, and turns it either
 * into a UiConfigFile for the screens or into a RefConfigFile for saving. A null condition stands
 * for the "Always" condition, and the arguments are kept sorted by parameter name.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Files;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;

import java.util.Map;
import java.util.TreeMap;

/**
 * A custom template of a mode: the file generated from a template, its condition and its
 * arguments (parameter name -> comment).
 */
public class MxConfigFile {

    /** The expression the saved file condition carries for "Always". */
    static final String ALWAYS_EXPRESSION = "all";

    private final String name;
    private final String description;
    private final String template;
    private final String destinationFolder;
    private final String fileName;
    private final String category;
    private final String version;
    private final MxCondition mxCondition;
    private final Map<String, String> argumentsList;

    public MxConfigFile(String name, String description, String template, String destinationFolder, String fileName,
            String category, String version, MxCondition mxCondition, Map<String, String> argumentsList) {
        this.name = name;
        this.description = description;
        this.template = template;
        this.destinationFolder = destinationFolder;
        this.fileName = fileName;
        this.category = category;
        this.version = version;
        // A null condition takes the "Always" entry that MxConditions keeps, so both converters
        // can read mxCondition's name and expression.
        this.mxCondition = mxCondition != null ? mxCondition
                : AppController.getMxConditions().getMxCondition(ConfiguratorConstants.ALWAYS_CONDITION_NAME);
        // The caller's map is copied: later edits to it do not reach this file. A null map throws
        // NullPointerException here.
        this.argumentsList = new TreeMap<>(argumentsList);
    }

    public String getName() {
        return name;
    }

    /**
     * A copy with no mode name (MxMode sets it).
     */
    public UiConfigFile getUiConfigFile() {
        return new UiConfigFile(name, description, template, fileName, category, version, mxCondition.getUiCondition(),
                argumentsList, "", destinationFolder);
    }

    /**
     * The file condition is "name::expression", "Always::all" for "Always".
     */
    public RefConfigFile generateRefConfigFile() {
        // For example, "Always" is written as "Always::all". Any other condition, such as one
        // named "C1" with expression "x", is written through getExpression(true) with its name
        // prefix.
        String condition = mxCondition.getName().equals(ConfiguratorConstants.ALWAYS_CONDITION_NAME)
                ? mxCondition.getName() + "::" + ALWAYS_EXPRESSION : mxCondition.getExpression(true);
        RefConfigFile refConfigFile = new RefConfigFile(name, description, template, destinationFolder,
                new Files(fileName, category, version, condition));
        // The arguments are added in the TreeMap's key order, so {"b", "a"} is written as a, then
        // b.
        argumentsList.forEach((parameter, comment) -> refConfigFile.addArgument(new Argument(parameter, comment)));
        return refConfigFile;
    }
}
