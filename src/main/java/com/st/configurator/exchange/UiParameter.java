package com.st.configurator.exchange;

import com.st.components.pdscmanager.xml.*;
import com.st.components.pdscmanager.xml.apis.*;
import com.st.components.pdscmanager.xml.common.*;
import com.st.components.pdscmanager.xml.components.*;
import com.st.components.pdscmanager.xml.conditions.*;
import com.st.components.pdscmanager.xml.examples.*;
import com.st.configurator.model.*;
import com.st.configurator.model.mx.*;
import com.st.configurator.model.pack.*;
import com.st.configurator.util.*;
import com.st.configurator.view.*;
import com.st.configurator.view.mx.*;
import com.st.configurator.view.pack.*;
import com.st.ipmodeconfigmanager.engine.*;
import com.st.ipmodeconfigmanager.xml.*;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.*;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.*;
import java.io.*;
import java.util.*;
import javafx.scene.*;
import javafx.scene.control.*;
import javafx.scene.layout.*;
import javafx.stage.*;
import org.apache.log4j.Logger;

/** SKELETON: to be written. */
public class UiParameter {
    public UiParameter() {}
    public Map<String,UiCondition> getModeConditionList() { throw new UnsupportedOperationException("skeleton"); }
    public String getName() { throw new UnsupportedOperationException("skeleton"); }
    public String getDisplayedName() { throw new UnsupportedOperationException("skeleton"); }
    public String getHelpMessage() { throw new UnsupportedOperationException("skeleton"); }
    public String getType() { throw new UnsupportedOperationException("skeleton"); }
    public String getDefaultValue() { throw new UnsupportedOperationException("skeleton"); }
    public String getMin() { throw new UnsupportedOperationException("skeleton"); }
    public String getMax() { throw new UnsupportedOperationException("skeleton"); }
    public List<UiPossibleValue> getPossibleValuesList() { throw new UnsupportedOperationException("skeleton"); }
    public String getTab() { throw new UnsupportedOperationException("skeleton"); }
    public String getGroup() { throw new UnsupportedOperationException("skeleton"); }
    public UiParameter(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setDisplayedName(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setHelpMessage(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setType(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setDefaultValue(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setMin(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setMax(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setPossibleValuesList(List<UiPossibleValue> a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setTab(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setGroup(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void addModeCondition(String a0, UiCondition a1) { throw new UnsupportedOperationException("skeleton"); }
    public boolean uiParameterIsEqual(UiParameter a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setName(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setModeCondition(String a0, UiCondition a1) { throw new UnsupportedOperationException("skeleton"); }
}
