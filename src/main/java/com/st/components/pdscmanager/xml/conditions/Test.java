package com.st.components.pdscmanager.xml.conditions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One <accept>, <require> or <deny> line of a condition: its type and its attribute=value pairs,
 * kept in the order they were added.
 */
public class Test {

    private String type;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public Test(String type, String attribute, String value) {
        this.type = type;
        attributes.put(attribute, value);
    }

    public Test(Test other) {
        type = other.type;
        attributes.putAll(other.attributes);
    }

    /** A second value for the same attribute replaces the first. */
    public void addAttributeValue(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getType() {
        return type;
    }

    public List<String> getAttributeList() {
        return new ArrayList<>(attributes.keySet());
    }

    /** Returns "" for an attribute the test does not hold. */
    public String getValue(String attribute) {
        return attributes.getOrDefault(attribute, "");
    }
}
