package com.st.components.pdscmanager.xml.common;

/**
 * One taxonomy <description>: Cclass, Cgroup, doc (source::target in the project file) and its text.
 */
public class Description {

    private String cclass = "";
    private String cgroup = "";
    private String doc = "";
    private String textDescription = "";

    public Description() {
    }

    public Description(String cclass, String cgroup, String doc, String textDescription) {
        this.cclass = cclass;
        this.cgroup = cgroup;
        this.doc = doc;
        this.textDescription = textDescription;
    }

    /** Copy constructor: lists are copied, so the two objects share no list. */
    public Description(Description other) {
        cclass = other.cclass;
        cgroup = other.cgroup;
        doc = other.doc;
        textDescription = other.textDescription;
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

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getTextDescription() {
        return textDescription;
    }

}
