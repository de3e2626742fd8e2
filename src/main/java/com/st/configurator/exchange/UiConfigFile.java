/*
 * Describes one configuration-file entry: its name, template, description, file name, category,
 * version, condition, mode name, destination folder and a map from parameter to comment. The
 * one-argument constructor leaves every text field empty and takes the shared "Always" condition
 * from AppController's MxConditions. The long constructor copies all values, including the
 * argument map's entries. uiConfigFileIsEqual compares two entries: the basic fields first, then
 * the argument maps in sorted key order. It logs the first difference at trace level, and the
 * destination folder is not part of the comparison.
 */
package com.st.configurator.exchange;

import com.st.configurator.controller.AppController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class UiConfigFile {
    static final Logger LOG = Logger.getLogger(UiConfigFile.class.getName());

    private String name;
    private String template = "";
    private String description = "";
    private String fileName = "";
    private String category = "";
    private String version = "";
    /**
     * Compared with another entry by condition name only, not by identity or other condition
     * contents.
     */
    private UiCondition uiCondition;
    /**
     * Keys are parameter names and values their comments (see addArgument); being a HashMap it has
     * no order, which is why the comparison sorts copies.
     */
    private Map<String, String> argumentList = new HashMap<>();
    private String modeName = "";
    private String destinationFolder = "";

    public UiConfigFile(String name,
                        String description,
                        String template,
                        String fileName,
                        String category,
                        String version,
                        UiCondition uiCondition,
                        Map<String, String> argumentsList,
                        String modeName,
                        String destinationFolder) {
        this.name = name;
        this.description = description;
        this.template = template;
        this.fileName = fileName;
        this.category = category;
        this.version = version;
        this.uiCondition = uiCondition;
        // putAll copies the entries, so later changes to the caller's map do not reach this entry;
        // a null map throws a NullPointerException.
        this.argumentList.putAll(argumentsList);
        this.modeName = modeName;
        this.destinationFolder = destinationFolder;
    }

    public UiConfigFile(String name) {
        this.name = name;
        // The condition comes from the shared MxConditions held by AppController, so entries built
        // this way share that condition object.
        this.uiCondition = AppController.getMxConditions().getUiCondition("Always");
    }

    public boolean uiConfigFileIsEqual(UiConfigFile uiConfigFile) {

        // Cheap field checks run first so the argument maps are only copied and sorted when all
        // basic fields already match.
        if ( ! uiConfigFileBasicFieldsAreEquals(uiConfigFile) ) {
            return false;
        }

        // Copying into TreeMaps sorts both by key, so the two iterators walk keys in the same
        // order. For example {b=1, a=2} and {a=2, b=1} both become a, b and compare equal.
        TreeMap<String, String> otherArgumentList = new TreeMap<>(uiConfigFile.getArgumentList());
        TreeMap<String, String> sortedArgumentList = new TreeMap<>(this.argumentList);

         //compare arguments List
        if ( otherArgumentList.size() != sortedArgumentList.size() ) {
            LOG.trace("Arguments Lists sizes differ");
            return false;
        }

        Iterator<Map.Entry<String, String>> iterator = sortedArgumentList.entrySet().iterator();
        Iterator<Map.Entry<String, String>> otherIterator = otherArgumentList.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> mapentry = iterator.next();
            Map.Entry<String, String> otherMapentry = otherIterator.next();

            // With both maps sorted, a key mismatch at the same position means the key sets
            // differ, so returning at once is enough.
            if ( ! mapentry.getKey().equals(otherMapentry.getKey()) ) {
                LOG.trace("Value Parameter List:" + mapentry.getKey() + " != " + otherMapentry.getKey() );
                return false;
            }

            if ( ! mapentry.getValue().equals(otherMapentry.getValue() ) ) {
                LOG.trace("Value Comment List:" + mapentry.getValue() + " != " + otherMapentry.getValue() );
                return false;
            }
        }

        return true;
    }

    /**
     * Checks name, template, description, file name, category, version, mode name and condition
     * name in that order, and stops at the first mismatch, logging both values at trace level.
     */
    private boolean uiConfigFileBasicFieldsAreEquals(UiConfigFile uiConfigFile) {
        if ( ! this.name.equals(uiConfigFile.getName()) ) {
            LOG.trace("Name:" + this.name + " != " + uiConfigFile.getName() );
            return false;
        }

        if ( ! this.template.equals(uiConfigFile.getTemplate()) ) {
            LOG.trace("Template:" + this.template + " != " + uiConfigFile.getTemplate() );
            return false;
        }

        if ( ! this.description.equals(uiConfigFile.getDescription()) ) {
            LOG.trace("Description:" + this.description + " != " + uiConfigFile.getDescription() );
            return false;
        }

        if ( ! this.fileName.equals(uiConfigFile.getFileName()) ) {
            LOG.trace("FileName:" + this.fileName + " != " + uiConfigFile.getFileName() );
            return false;
        }

        if ( ! this.category.equals(uiConfigFile.getCategory()) ) {
            LOG.trace("Category:" + this.category + " != " + uiConfigFile.getCategory() );
            return false;
        }

        if ( ! this.version.equals(uiConfigFile.getVersion()) ) {
            LOG.trace("Version:" + this.version + " != " + uiConfigFile.getVersion() );
            return false;
        }

        if ( ! this.modeName.equals(uiConfigFile.getModeName()) ) {
            LOG.trace("ModeName:" + this.modeName + " != " + uiConfigFile.getModeName() );
            return false;
        }

        // Conditions are matched by name, so two distinct condition objects with the same name
        // count as equal.
        if ( ! this.uiCondition.getName().equals(uiConfigFile.getUiCondition().getName()) ) {
            LOG.trace("uiCondition :" + this.uiCondition + " != " + uiConfigFile.getUiCondition().toString() );
            return false;
        }

        return true;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the template
     */
    public String getTemplate() {
        return template;
    }

    /**
     * @param template the template to set
     */
    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the uiCondition
     */
    public UiCondition getUiCondition() {
        return uiCondition;
    }

    /**
     * @param uiCondition the uiCondition to set
     */
    public void setUiCondition(UiCondition uiCondition) {
        this.uiCondition = uiCondition;
    }

    /**
     * @return the argumentList
     */
    public Map<String, String> getArgumentList() {
        // Returns the live map rather than a copy, so callers that change it change this entry
        // directly.
        return argumentList;
    }

    /**
     * @param parameter
     * @param comment
     */
    public void addArgument(String parameter, String comment) {
        // An existing parameter keeps its key but has its comment replaced by the new one.
        this.argumentList.put(parameter, comment);
    }

    public void removeArgument(String parameter) {
        // Removing a parameter that is not present leaves the map unchanged.
        this.argumentList.remove(parameter);
    }
    
    /**
     * @return the modeName
     */
    public String getModeName() {
        return modeName;
    }

    /**
     * @param modeName the modeName to set
     */
    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    /**
     * @return the destinationFolder
     */
    public String getDestinationFolder() {
        return destinationFolder;
    }

    /**
     * @param destinationFolder the destinationFolder to set
     */
    public void setDestinationFolder(String destinationFolder) {
        this.destinationFolder = destinationFolder;
    }


}
