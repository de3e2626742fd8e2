package com.st.components.pdscmanager.xml.common;

/**
 * One <file> of a component or api: name (source::target in the project file), category, attr and condition.
 */
public class LibraryFile {

    private String name = "";
    private String category = "";
    private String attr = "";
    private String condition = "";

    public LibraryFile() {
    }

    public LibraryFile(String name, String category) {
        this.name = name;
        this.category = category;
    }

    /** Copy constructor: lists are copied, so the two objects share no list. */
    public LibraryFile(LibraryFile other) {
        name = other.name;
        category = other.category;
        attr = other.attr;
        condition = other.condition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

}
