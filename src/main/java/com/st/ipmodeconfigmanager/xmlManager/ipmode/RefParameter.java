package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import com.st.components.pdscmanager.xml.*;
import com.st.components.pdscmanager.xml.apis.*;
import com.st.components.pdscmanager.xml.common.*;
import com.st.components.pdscmanager.xml.components.*;
import com.st.components.pdscmanager.xml.conditions.*;
import com.st.components.pdscmanager.xml.examples.*;
import com.st.configurator.exchange.*;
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
import java.io.*;
import java.util.*;
import javafx.scene.*;
import javafx.scene.control.*;
import javafx.scene.layout.*;
import javafx.stage.*;
import org.apache.log4j.Logger;

/** SKELETON: to be written. */
public class RefParameter {
    public RefParameter() {}
    public String getComment() { throw new UnsupportedOperationException("skeleton"); }
    public String getParameterDescription() { throw new UnsupportedOperationException("skeleton"); }
    public String getType() { throw new UnsupportedOperationException("skeleton"); }
    public String getDefaultValue() { throw new UnsupportedOperationException("skeleton"); }
    public String getMinValue() { throw new UnsupportedOperationException("skeleton"); }
    public String getMaxValue() { throw new UnsupportedOperationException("skeleton"); }
    public List<PossibleValue> getPossibleValues() { throw new UnsupportedOperationException("skeleton"); }
    public String getTabName() { throw new UnsupportedOperationException("skeleton"); }
    public String getGroup() { throw new UnsupportedOperationException("skeleton"); }
    public void setParameterName(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setParameterDescription(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setVisible(boolean a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setType(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setTabName(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setGroup(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setComment(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void addPossibleValue(String a0, String a1) { throw new UnsupportedOperationException("skeleton"); }
    public void setDefaultValue(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setM_bAdded(boolean a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setMaxValue(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setMinValue(String a0) { throw new UnsupportedOperationException("skeleton"); }
}
