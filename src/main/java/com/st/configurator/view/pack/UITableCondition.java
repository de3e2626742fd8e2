package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.conditions.Condition;

/**
 * One row of the conditions table: the condition, its name and its description.
 */
public class UITableCondition {

    private final Condition condition;
    /** The condition name, read directly by the condition pop-up. */
    public String conditionName;
    private final String description;

    /**
     * @param condition the condition shown, null for a new one (empty name and description)
     */
    public UITableCondition(Condition condition) {
        this.condition = condition;
        this.conditionName = condition == null ? "" : condition.getId();
        this.description = condition == null || condition.getDescription() == null ? "" : condition.getDescription();
    }

    public Condition getCondition() {
        return condition;
    }

    public String getConditionName() {
        return conditionName;
    }

    public String getDescription() {
        return description;
    }
}
