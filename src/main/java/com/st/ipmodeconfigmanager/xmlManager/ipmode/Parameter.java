/*
 * Pairs a mode parameter's fixed name and visibility with two growable lists. Conditions are
 * reached only by index through sizeOfConditionList and getCondition. RefParameter descriptions
 * are exposed as the live list.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter of a mode: its name, its conditions and its descriptions (RefParameter).
 */
public class Parameter {

    private final String name;
    private final boolean visible;
    private final List<IpModeCondition> conditionList = new ArrayList<>();
    private final List<RefParameter> refParameterList = new ArrayList<>();

    public Parameter(String name, boolean visible) {
        this.name = name;
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public List<RefParameter> getRefParameterList() {
        return refParameterList;
    }

    public void addRefParameter(RefParameter refParameter) {
        refParameterList.add(refParameter);
    }

    public int sizeOfConditionList() {
        return conditionList.size();
    }

    /**
     * The index must lie in 0 to sizeOfConditionList() - 1, otherwise the ArrayList throws
     * IndexOutOfBoundsException; conditions keep the order in which they were added.
     */
    public IpModeCondition getCondition(int index) {
        return conditionList.get(index);
    }

    public void addCondition(IpModeCondition condition) {
        conditionList.add(condition);
    }
}
