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
public class UiGeneralAttributes {
    public UiGeneralAttributes() {}
    public String getSchemaVersion() { throw new UnsupportedOperationException("skeleton"); }
    public String getDcore() { throw new UnsupportedOperationException("skeleton"); }
    public String getDvendor() { throw new UnsupportedOperationException("skeleton"); }
    public String getDname() { throw new UnsupportedOperationException("skeleton"); }
    public String getTcompiler() { throw new UnsupportedOperationException("skeleton"); }
    public String getPackVendor() { throw new UnsupportedOperationException("skeleton"); }
    public String getPackDescription() { throw new UnsupportedOperationException("skeleton"); }
    public String getPackUrl() { throw new UnsupportedOperationException("skeleton"); }
    public String getLicense() { throw new UnsupportedOperationException("skeleton"); }
    public String getSupportContact() { throw new UnsupportedOperationException("skeleton"); }
    public String getPackName() { throw new UnsupportedOperationException("skeleton"); }
    public void setSchemaVersion(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setDcore(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setDvendor(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setDname(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setTcompiler(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setPackVendor(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setPackName(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setPackDescription(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setPackUrl(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setLicense(String a0) { throw new UnsupportedOperationException("skeleton"); }
    public void setSupportContact(String a0) { throw new UnsupportedOperationException("skeleton"); }
}
