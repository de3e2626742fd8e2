package com.st.configurator.exchange;

import java.util.Objects;

/**
 * An MX condition as the screens see it: its name and its expression (without the name prefix).
 */
public class UiCondition {

    private final String name;
    private final String expression;

    public UiCondition(String name, String expression) {
        this.name = name;
        this.expression = expression;
    }

    public String getName() {
        return name;
    }

    public String getExpression() {
        return expression;
    }

    /**
     * Equal when both name and expression match.
     */
    public boolean uiConditionIsEqual(UiCondition other) {
        return other != null && Objects.equals(name, other.getName())
                && Objects.equals(expression, other.getExpression());
    }

    @Override
    public String toString() {
        return name + "::" + expression;
    }
}
