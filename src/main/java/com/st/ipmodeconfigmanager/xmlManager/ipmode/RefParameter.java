/*
 * A mutable parameter description, built up by setters after the no-argument constructor. Every
 * string field starts as "" and visible starts true, so a field never set reads as empty text.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import java.util.ArrayList;
import java.util.List;

/**
 * The description of a parameter: texts, type, values, tab and group. Strings default to "".
 */
public class RefParameter {

    private String parameterName = "";
    private String parameterDescription = "";
    /**
     * Starts true, while m_bAdded takes Java's default of false.
     */
    private boolean visible = true;
    private String type = "";
    private String tabName = "";
    private String group = "";
    private String comment = "";
    /**
     * Default, minimum and maximum are stored as plain text and never parsed or compared here, so
     * this class does not check that the default lies between min and max.
     */
    private String defaultValue = "";
    private String minValue = "";
    private String maxValue = "";
    /**
     * Read and written only through isM_bAdded and setM_bAdded; false until set.
     */
    private boolean m_bAdded;
    private final List<PossibleValue> possibleValues = new ArrayList<>();

    /**
     * Leaves every field at its declared default, so a fresh object has an empty name, is visible
     * and has no possible values.
     */
    public RefParameter() {
        // every field keeps its default
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterDescription() {
        return parameterDescription;
    }

    public void setParameterDescription(String parameterDescription) {
        this.parameterDescription = parameterDescription;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /** The comment is the displayed name of the parameter. */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isM_bAdded() {
        return m_bAdded;
    }

    public void setM_bAdded(boolean added) {
        this.m_bAdded = added;
    }

    /**
     * Returns the live list in insertion order. Because addPossibleValue always appends a new
     * PossibleValue, adding the same value twice keeps both entries.
     */
    public List<PossibleValue> getPossibleValues() {
        return possibleValues;
    }

    public void addPossibleValue(String value, String comment) {
        possibleValues.add(new PossibleValue(value, comment));
    }
}
