/*
 * Bundles the fixed description of one generated config file: five values set once by the
 * constructor, plus an argument list. The argument list starts empty and grows only through
 * addArgument, in call order. The generated file is a single Files entry, so its category, version
 * and condition travel with it.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A config file generated from a template: name, description, template, destination folder, the
 * generated file and the arguments given to the template.
 */
public class RefConfigFile {

    private final String name;
    private final String description;
    private final String template;
    private final String destinationFolder;
    private final Files file;
    private final List<Argument> arguments = new ArrayList<>();

    public RefConfigFile(String name, String description, String template, String destinationFolder, Files file) {
        this.name = name;
        this.description = description;
        this.template = template;
        this.destinationFolder = destinationFolder;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTemplate() {
        return template;
    }

    public String getDestinationFolder() {
        return destinationFolder;
    }

    public Files getFile() {
        return file;
    }

    /**
     * Returns the live list rather than a copy, so an argument added through it is seen by every
     * holder of this object.
     */
    public List<Argument> getArguments() {
        return arguments;
    }

    public void addArgument(Argument argument) {
        arguments.add(argument);
    }
}
