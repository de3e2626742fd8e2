/*
 * Holds one example entry of the pack description: nine string fields, each starting as "", and
 * the list of ProjectComponent entries it names. It is filled through setters after the
 * no-argument constructor, or duplicated with the copy constructor, which builds a new list and a
 * new ProjectComponent per item. getComponentList returns the live list, so callers that add or
 * remove components through it change this example directly.
 */
package com.st.components.pdscmanager.xml.examples;

import java.util.ArrayList;
import java.util.List;

/**
 * One <example>: name, folder, doc, version, description, board, environment and the components it names.
 */
public class Example {

    private String name = "";
    private String folder = "";
    private String doc = "";
    private String version = "";
    private String description = "";
    /**
     * boardName and boardVendor are set independently and nothing ties them together, so one can
     * be filled while the other stays "".
     */
    private String boardName = "";
    private String boardVendor = "";
    private String environmentName = "";
    private String environmentLoad = "";
    private List<ProjectComponent> componentList = new ArrayList<>();

    public Example() {
    }

    /** Copy constructor: lists are copied, so the two objects share no list. */
    public Example(Example other) {
        name = other.name;
        folder = other.folder;
        doc = other.doc;
        version = other.version;
        description = other.description;
        boardName = other.boardName;
        boardVendor = other.boardVendor;
        environmentName = other.environmentName;
        environmentLoad = other.environmentLoad;
        // The list is new and each item goes through ProjectComponent's copy constructor in the
        // same order, so adding or removing components on the copy leaves the source's list
        // unchanged.
        for (ProjectComponent item : other.componentList) {
            componentList.add(new ProjectComponent(item));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getBoardVendor() {
        return boardVendor;
    }

    public void setBoardVendor(String boardVendor) {
        this.boardVendor = boardVendor;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getEnvironmentLoad() {
        return environmentLoad;
    }

    public void setEnvironmentLoad(String environmentLoad) {
        this.environmentLoad = environmentLoad;
    }

    public List<ProjectComponent> getComponentList() {
        return componentList;
    }

    /**
     * Keeps the given list object itself, so the caller and this example share it afterwards; the
     * copy constructor is the way to get an unshared list.
     */
    public void setComponentList(List<ProjectComponent> componentList) {
        this.componentList = componentList;
    }

}
