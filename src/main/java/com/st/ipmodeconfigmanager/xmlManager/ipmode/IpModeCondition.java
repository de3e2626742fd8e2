package com.st.ipmodeconfigmanager.xmlManager.ipmode;

/**
 * A named condition of a parameter or a BSP dependency in the modes file.
 */
public class IpModeCondition {

    private final String expression;
    private final String diagnostic;
    private final String name;

    /**
     * @param expression the expression without the name prefix
     * @param diagnostic a free text (may be empty)
     * @param name the condition's name
     */
    public IpModeCondition(String expression, String diagnostic, String name) {
        this.expression = expression;
        this.diagnostic = diagnostic;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getExpression() {
        return expression;
    }

    public String getDiagnostic() {
        return diagnostic;
    }
}
