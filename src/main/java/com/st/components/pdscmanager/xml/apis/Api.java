/*
 * Mutable holder for one api entry that PdscPackages.read fills from the XML and write serializes
 * back; every string defaults to "" and the file list starts empty.
 */
package com.st.components.pdscmanager.xml.apis;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import java.util.ArrayList;
import java.util.List;

/**
 * One <api>: Cclass, Cgroup, Capiversion, exclusive, condition, description and files.
 */
public class Api {

    private String cclass = "";
    private String cgroup = "";
    private String capiversion = "";
    private String exclusive = "";
    private String condition = "";
    private String description = "";
    /**
     * write calls isEmpty on this list through writeFiles, so it must not be null.
     */
    private List<LibraryFile> fileList = new ArrayList<>();

    public Api() {
    }

    /** Copy constructor: lists are copied, so the two objects share no list. */
    public Api(Api other) {
        cclass = other.cclass;
        cgroup = other.cgroup;
        capiversion = other.capiversion;
        exclusive = other.exclusive;
        condition = other.condition;
        description = other.description;
        // Each entry goes through LibraryFile's own copy constructor, so the new list holds new
        // LibraryFile objects rather than the original ones.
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

    public String getCapiversion() {
        return capiversion;
    }

    public void setCapiversion(String capiversion) {
        this.capiversion = capiversion;
    }

    public String getExclusive() {
        return exclusive;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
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
     * Stores the given list itself, not a copy, so later changes made through the caller's
     * reference show up here.
     */
    public void setFileList(List<LibraryFile> fileList) {
        this.fileList = fileList;
    }

}
