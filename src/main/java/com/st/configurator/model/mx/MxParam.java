/*
 * Holds one mode parameter: its display and help text, type, default, bounds, possible values, its
 * tab and group from the shared parameter tab registry, and its condition. It can be built from a
 * UI parameter, which looks up an existing tab and group, or from a parsed Parameter, which adds
 * the tab, group and condition to the shared registries from its first RefParameter.
 * getUiParameter converts it for the UI under the placeholder mode key "MODENAME", and
 * generateParameter turns it back into an output Parameter.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.PossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MxParam {

    final static Logger LOG = Logger.getLogger(MxParam.class.getName());
    private String name;
    private String displayedName;
    private String helpMessage;
    private String type;
    private String defaultValue;
    private String min;
    private String max;
    private List<PossibleValue> possibleValuesList;
    private MxTab mxTab;
    private MxGroup mxGroup;
    private MxCondition mxCondition;

    /**
     * The tab and group are looked up with getMxTab and getMxGroup rather than added, and the
     * given condition is stored as passed.
     */
    MxParam(UiParameter uiParameter, MxCondition mxCondition) {

        MxTabs mxTabs = AppController.getMxTabsParameter();
        name = uiParameter.getName();
        displayedName = uiParameter.getDisplayedName();
        helpMessage = uiParameter.getHelpMessage();
        type = uiParameter.getType();
        defaultValue = uiParameter.getDefaultValue();
        min = uiParameter.getMin();
        max = uiParameter.getMax();
        // Each UI value is copied into a new PossibleValue, so later UI edits do not reach this
        // list.
        possibleValuesList = new ArrayList<>();
        for (UiPossibleValue uiPossibleValue : uiParameter.getPossibleValuesList()) {
            possibleValuesList.add(new PossibleValue(uiPossibleValue.getValue(), uiPossibleValue.getComment()));
        }
        mxTab = mxTabs.getMxTab(uiParameter.getTab());
        mxGroup = mxTabs.getMxGroup(mxTab, uiParameter.getGroup());

        this.mxCondition = mxCondition;

    }

    /**
     * Reads only the first RefParameter. The tab, group and condition are added to the shared
     * registries, so calling this again with the same names goes through those registries a second
     * time.
     */
    MxParam(Parameter parameter) {

        MxTabs mxTabs = AppController.getMxTabsParameter();
        RefParameter refParameter = null;

        if (parameter.getRefParameterList().isEmpty()) {
            LOG.fatal("refParameter list empty for " + parameter.getName() + " parameter");
            // Returning here leaves every field, name included, at null.
            return;
        } else {
            refParameter = parameter.getRefParameterList().get(0);
        }

        name = parameter.getName();
        displayedName = refParameter.getComment();
        helpMessage = refParameter.getParameterDescription();
        type = refParameter.getType();
        defaultValue = refParameter.getDefaultValue();
        min = refParameter.getMinValue();
        max = refParameter.getMaxValue();
        possibleValuesList = new ArrayList<>();
        // The list is new, but its elements are the same PossibleValue objects the RefParameter
        // holds.
        for (PossibleValue pv : refParameter.getPossibleValues()) {
            possibleValuesList.add(pv);
        }

        String tabName = refParameter.getTabName();
        // An empty tab name falls back to "Parameter Settings".
        if (tabName.isEmpty()) {
            tabName = "Parameter Settings";
        }
        mxTab = mxTabs.addTab(tabName);
        mxGroup = mxTabs.addGroup(mxTab, refParameter.getGroup());

        IpModeCondition ipModeCondition;
        if (parameter.sizeOfConditionList() > 0) {
            // Only the first condition is used. If reading or registering it throws, the error is
            // logged at debug level and mxCondition stays null; getUiParameter later replaces a
            // null condition with "Always".
            try {
                ipModeCondition = parameter.getCondition(0);
                mxCondition = AppController.getMxConditions().addCondition(ipModeCondition.getName(), ipModeCondition.getExpression());
            } catch (Exception e) {
                LOG.debug(e.toString());
            }

        } else {
            // this is an always condition
            mxCondition = AppController.getMxConditions().addCondition("Always", "");
        }

    }

    /**
     * Overwrites every field, including the name, and empties the possible-values list in place
     * before refilling it.
     */
    void update(UiParameter uiParameter, MxCondition mxCondition) {

        MxTabs mxTabs = AppController.getMxTabsParameter();

        name = uiParameter.getName();
        displayedName = uiParameter.getDisplayedName();
        helpMessage = uiParameter.getHelpMessage();
        type = uiParameter.getType();
        defaultValue = uiParameter.getDefaultValue();
        min = uiParameter.getMin();
        max = uiParameter.getMax();

        possibleValuesList.clear();
        for (UiPossibleValue uiPossibleValue : uiParameter.getPossibleValuesList()) {
            possibleValuesList.add(new PossibleValue(uiPossibleValue.getValue(), uiPossibleValue.getComment()));
        }

        mxTab = mxTabs.getMxTab(uiParameter.getTab());

        mxGroup = mxTabs.getMxGroup(mxTab, uiParameter.getGroup());

        this.mxCondition = mxCondition;
    }

    /**
     * Swaps the condition only when the current one equals oldCondition, and returns whether it
     * swapped, so callers can tell which parameters were affected.
     */
    boolean updateCondition(MxCondition oldCondition, MxCondition newCondition) {

        if (mxCondition.equals(oldCondition)) {
            mxCondition = newCondition;
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh UiParameter with copied possible values. The condition goes under "MODENAME",
     * which MxMode replaces with its display name. A null condition is first set to the registry's
     * "Always" entry, so this call can change the object.
     */
    UiParameter getUiParameter() {

        UiParameter uiParameter = new UiParameter(name);

        List<UiPossibleValue> uiPossibleValuesList = new ArrayList<>();

        uiParameter.setDisplayedName(displayedName);
        uiParameter.setHelpMessage(helpMessage);
        uiParameter.setType(type);
        uiParameter.setDefaultValue(defaultValue);
        uiParameter.setMin(min);
        uiParameter.setMax(max);

        for (PossibleValue possibleValue : possibleValuesList) {
            uiPossibleValuesList.add(new UiPossibleValue(possibleValue.getValue(), possibleValue.getComment()));
        }

        uiParameter.setPossibleValuesList(uiPossibleValuesList);

        uiParameter.setTab(mxTab.getTabName());
        uiParameter.setGroup(mxGroup.getGroupName());
        if (mxCondition != null) {
            uiParameter.addModeCondition("MODENAME", mxCondition.getUiCondition());
        } else {
            // no condition set
            mxCondition = AppController.getMxConditions().addCondition("Always", "");
            uiParameter.addModeCondition("MODENAME", mxCondition.getUiCondition());
        }

        return uiParameter;

    }

    public String getName() {
        return name;
    }

    MxTab getMxTab() {
        return mxTab;
    }

    MxGroup getMxGroup() {
        return mxGroup;
    }

    MxCondition getMxCondition() {
        return mxCondition;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    void setMxTab(MxTab mxTab) {
        this.mxTab = mxTab;
    }

    void setMxGroup(MxGroup mxGroup) {
        this.mxGroup = mxGroup;
    }

    /**
     * Builds the output Parameter: the RefParameter is marked visible and added, and a condition
     * is attached only when its name is not "Always". The IpModeCondition gets the expression from
     * getExpression(false), an empty string, and then the condition name.
     */
    Parameter generateParameter() {

        RefParameter refParameter = new RefParameter();

        refParameter.setParameterName(name);
        refParameter.setParameterDescription(helpMessage);
        refParameter.setVisible(true);
        refParameter.setType(type);
        refParameter.setTabName(mxTab.getTabName());
        refParameter.setGroup(mxGroup.getGroupName());
        refParameter.setComment(displayedName);

        for (PossibleValue possibleValue : possibleValuesList) {
            refParameter.addPossibleValue(possibleValue.getValue(), possibleValue.getComment());
        }

        refParameter.setDefaultValue(defaultValue);
        refParameter.setM_bAdded(true);
        refParameter.setMaxValue(max);
        refParameter.setMinValue(min);

        Parameter parameter = new Parameter(name, true);
        if(!mxCondition.getName().equals("Always")) {
            IpModeCondition parameterCondition = new IpModeCondition(mxCondition.getExpression(false),"",mxCondition.getName());
            parameter.addCondition(parameterCondition);
        }
        parameter.addRefParameter(refParameter);

        return parameter;
    }

}
