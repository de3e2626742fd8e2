/*
 * Holds one bundle entry of the pack description as five string fields, each starting as "" so a
 * getter returns no null until a setter or constructor stores one. The two-argument constructor
 * fills only name and class, leaving version, description and doc empty for the setters.
 */
package com.st.components.pdscmanager.xml.components;

/**
 * One <bundle>: Cbundle name, Cclass, Cversion, description and doc (source::target in the project file).
 */
public class Bundle {

    private String name = "";
    private String cclass = "";
    private String cversion = "";
    private String description = "";
    private String doc = "";

    public Bundle() {
    }

    public Bundle(String name, String cclass) {
        this.name = name;
        this.cclass = cclass;
    }

    /** Copy constructor: lists are copied, so the two objects share no list. */
    public Bundle(Bundle other) {
        // Every field is a String, and strings are immutable, so copying the references gives a
        // copy that later setter calls on either object cannot affect.
        name = other.name;
        cclass = other.cclass;
        cversion = other.cversion;
        description = other.description;
        doc = other.doc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCclass() {
        return cclass;
    }

    public void setCclass(String cclass) {
        this.cclass = cclass;
    }

    public String getCversion() {
        return cversion;
    }

    public void setCversion(String cversion) {
        this.cversion = cversion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

}
