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
public class UiGroup {
    public UiGroup() {}
    public String getGroupName() { throw new UnsupportedOperationException("skeleton"); }
}
