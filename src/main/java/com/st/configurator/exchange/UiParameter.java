/*
 * Holds one parameter as the screens show it: its name, eight text attributes starting as "", its
 * ordered possible values and one UiCondition per mode. uiParameterIsEqual compares two such
 * objects field by field, then value by value, then mode by mode, and logs the pair at trace level
 * when they differ. The mode map keeps insertion order and is exposed live through
 * getModeConditionList, while setPossibleValuesList stores a copy of the list it is given.
 */
package com.st.configurator.exchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * A parameter as the screens see it, with one condition per mode (mode display name -> condition,
 * in the order of the modes).
 */
public class UiParameter {

    static final Logger LOG = Logger.getLogger(UiParameter.class.getName());

    /**
     * name has no "" default; it holds whatever the constructor or setName stored, and
     * Objects.equals in the comparison treats two null names as equal.
     */
    private String name;
    private String displayedName = "";
    private String helpMessage = "";
    private String type = "";
    private String defaultValue = "";
    private String min = "";
    private String max = "";
    private String tab = "";
    private String group = "";
    private List<UiPossibleValue> possibleValuesList = new ArrayList<>();
    /**
     * A LinkedHashMap: putting a mode that is already present replaces its condition but keeps the
     * mode's first position.
     */
    private final Map<String, UiCondition> modeConditionList = new LinkedHashMap<>();

    public UiParameter(String name) {
        this.name = name;
    }

    /**
     * True when every field, every possible value (in order) and every mode condition match.
     */
    public boolean uiParameterIsEqual(UiParameter other) {
        if (other == null) {
            return false;
        }
        // The cheap checks run first; list sizes and key sets must match before the loops below,
        // which index the other list by position and look up the other map by this map's keys. Set
        // equality ignores order, so modes added as Run then Debug match Debug then Run.
        boolean same = Objects.equals(name, other.getName())
                && Objects.equals(displayedName, other.getDisplayedName())
                && Objects.equals(helpMessage, other.getHelpMessage())
                && Objects.equals(type, other.getType())
                && Objects.equals(defaultValue, other.getDefaultValue())
                && Objects.equals(min, other.getMin())
                && Objects.equals(max, other.getMax())
                && Objects.equals(tab, other.getTab())
                && Objects.equals(group, other.getGroup())
                && possibleValuesList.size() == other.getPossibleValuesList().size()
                && modeConditionList.keySet().equals(other.getModeConditionList().keySet());
        // Possible values are compared by position, so [A, B] against [B, A] differs even with
        // equal contents; each pair must match in both value and comment.
        for (int i = 0; same && i < possibleValuesList.size(); i++) {
            UiPossibleValue pv = possibleValuesList.get(i);
            UiPossibleValue otherPv = other.getPossibleValuesList().get(i);
            same = Objects.equals(pv.getValue(), otherPv.getValue()) && Objects.equals(pv.getComment(), otherPv.getComment());
        }
        for (Map.Entry<String, UiCondition> entry : modeConditionList.entrySet()) {
            if (!same) {
                break;
            }
            UiCondition otherCondition = other.getModeConditionList().get(entry.getKey());
            // A mode mapped to null here matches only a null on the other side; otherwise
            // uiConditionIsEqual returns false for a missing or null other condition.
            same = entry.getValue() == null ? otherCondition == null : entry.getValue().uiConditionIsEqual(otherCondition);
        }
        if (!same) {
            // toString prints the conditions map, which calls UiCondition.toString and shows each
            // condition as name::expression.
            LOG.trace("parameters differ: " + this + " / " + other);
        }
        return same;
    }

    public Map<String, UiCondition> getModeConditionList() {
        return modeConditionList;
    }

    /**
     * Sets (or replaces) the condition of a mode.
     */
    public void setModeCondition(String modeName, UiCondition uiCondition) {
        modeConditionList.put(modeName, uiCondition);
    }

    /**
     * Adds the condition of a mode (same as setModeCondition: one condition per mode).
     */
    public void addModeCondition(String modeName, UiCondition uiCondition) {
        modeConditionList.put(modeName, uiCondition);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    public String getHelpMessage() {
        return helpMessage;
    }

    public void setHelpMessage(String helpMessage) {
        this.helpMessage = helpMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public List<UiPossibleValue> getPossibleValuesList() {
        return possibleValuesList;
    }

    public void setPossibleValuesList(List<UiPossibleValue> possibleValuesList) {
        // Copies only the list: the UiPossibleValue objects are shared, and their fields are final
        // with no setters. Later changes to the caller's list do not reach this parameter.
        this.possibleValuesList = new ArrayList<>(possibleValuesList);
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "UiParameter{name=" + name + ", type=" + type + ", default=" + defaultValue + ", tab=" + tab
                + ", group=" + group + ", conditions=" + modeConditionList + '}';
    }
}
