package com.st.components.pdscmanager.xml.requirements;

/**
 * One required <package> (vendor, name, version), <compiler> or <language> (name, version).
 */
public class Requirement {

    private String vendor = "";
    private String name = "";
    private String version = "";

    public Requirement() {
    }

    public Requirement(String vendor, String name, String version) {
        this.vendor = vendor;
        this.name = name;
        this.version = version;
    }

    /** Copy constructor: lists are copied, so the two objects share no list. */
    public Requirement(Requirement other) {
        vendor = other.vendor;
        name = other.name;
        version = other.version;
    }

    public String getVendor() {
        return vendor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
