/*
 * Holds one component entry of the pack description: nine string attributes, each starting as "",
 * and the list of LibraryFile entries it owns. An object is built empty and filled through
 * setters, or duplicated with the copy constructor, which rebuilds each file so the copy's files
 * can be edited on their own. The file list is handed out and taken in as the live list object, so
 * edits made through getFileList change this component directly.
 */
package com.st.components.pdscmanager.xml.components;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import java.util.ArrayList;
import java.util.List;

/**
 * One <component>: its identifying attributes, condition, description and files. cbundle is the name of the bundle that holds it ("" for none).
 */
public class Component {

    private String cclass = "";
    private String cgroup = "";
    private String csub = "";
    private String cvariant = "";
    private String cversion = "";
    private String cbundle = "";
    private String capiversion = "";
    private String condition = "";
    private String description = "";
    /**
     * Starts as an empty list, so a new component can be iterated or appended to without a null
     * check.
     */
    private List<LibraryFile> fileList = new ArrayList<>();

    public Component() {
    }

    /** Copy constructor: lists are copied, so the two objects share no list. */
    public Component(Component other) {
        cclass = other.cclass;
        cgroup = other.cgroup;
        csub = other.csub;
        cvariant = other.cvariant;
        cversion = other.cversion;
        cbundle = other.cbundle;
        capiversion = other.capiversion;
        condition = other.condition;
        description = other.description;
        // Each LibraryFile is rebuilt through its own copy constructor, in the same order, so
        // renaming a file of the copy leaves the source component's file unchanged.
        for (LibraryFile item : other.fileList) {
            fileList.add(new LibraryFile(item));
        }
    }

    public String getCclass() {
        return cclass;
    }

    public void setCclass(String cclass) {
        this.cclass = cclass;
    }

    public String getCgroup() {
        return cgroup;
    }

    public void setCgroup(String cgroup) {
        this.cgroup = cgroup;
    }

    public String getCsub() {
        return csub;
    }

    public void setCsub(String csub) {
        this.csub = csub;
    }

    public String getCvariant() {
        return cvariant;
    }

    public void setCvariant(String cvariant) {
        this.cvariant = cvariant;
    }

    public String getCversion() {
        return cversion;
    }

    public void setCversion(String cversion) {
        this.cversion = cversion;
    }

    public String getCbundle() {
        return cbundle;
    }

    public void setCbundle(String cbundle) {
        this.cbundle = cbundle;
    }

    public String getCapiversion() {
        return capiversion;
    }

    public void setCapiversion(String capiversion) {
        this.capiversion = capiversion;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LibraryFile> getFileList() {
        return fileList;
    }

    /**
     * Stores the caller's list itself, not a copy: later changes to that list show up here, and a
     * null argument makes getFileList return null.
     */
    public void setFileList(List<LibraryFile> fileList) {
        this.fileList = fileList;
    }

}
