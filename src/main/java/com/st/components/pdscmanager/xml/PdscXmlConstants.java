package com.st.components.pdscmanager.xml;

/**
 * Element and attribute names of the .pdsc format.
 */
public interface PdscXmlConstants {
}
