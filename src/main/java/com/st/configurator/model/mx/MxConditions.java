package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiCondition;
import com.st.configurator.util.ConfiguratorConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The MX conditions of the project, unique by name. "Always" and "Never" are always there.
 */
public class MxConditions {

    static final Logger LOG = Logger.getLogger(MxConditions.class.getName());

    private final List<MxCondition> mxConditionsList = new ArrayList<>();

    public MxConditions() {
        closeProject();
    }

    /**
     * Returns the condition with this name, or null.
     */
    public MxCondition getMxCondition(String name) {
        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getName().equals(name)) {
                return mxCondition;
            }
        }
        return null;
    }

    /**
     * Returns the first condition whose expression (with the "name::" prefix when withName) equals
     * the one given, or null.
     */
    public MxCondition findCondition(String expression, boolean withName) {
        for (MxCondition mxCondition : mxConditionsList) {
            if (mxCondition.getExpression(withName).equals(expression)) {
                return mxCondition;
            }
        }
        return null;
    }

    /**
     * Adds a condition; when the name exists already, the existing one is returned unchanged.
     */
    public MxCondition addCondition(String name, String expression) {
        MxCondition mxCondition = getMxCondition(name);
        if (mxCondition == null) {
            mxCondition = new MxCondition(name, expression == null ? "" : expression);
            mxConditionsList.add(mxCondition);
            LOG.debug("condition added: " + name + "::" + expression);
        }
        return mxCondition;
    }

    /**
     * Returns the UiCondition of this name, or null.
     */
    public UiCondition getUiCondition(String name) {
        MxCondition mxCondition = getMxCondition(name);
        return mxCondition == null ? null : mxCondition.getUiCondition();
    }

    public List<UiCondition> getUiConditionsList() {
        List<UiCondition> list = new ArrayList<>();
        for (MxCondition mxCondition : mxConditionsList) {
            list.add(mxCondition.getUiCondition());
        }
        return list;
    }

    /**
     * Back to "Always" and "Never" only.
     */
    public void closeProject() {
        mxConditionsList.clear();
        addCondition(ConfiguratorConstants.ALWAYS_CONDITION_NAME, "");
        addCondition(ConfiguratorConstants.NEVER_CONDITION_NAME, "");
    }
}
