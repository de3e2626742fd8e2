package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 *
 *	Class to map one component Node. Refers to one <component> node within a project file.
 */
public class ProjectComponent implements PdscXmlConstants {

    /* private content needed to keep all component information */
    private String m_sVendor = "";
    /**
     * Every attribute starts as an empty string, and addNode treats empty as absent. A setter
     * given null instead makes addNode throw on isEmpty, so pass "" to clear a value.
     */
    private String m_sBundle = "";
    private String m_sClass = "";
    private String m_sGroup = "";
    private String m_sSub = "";
    private String m_sVariant = "";
    private String m_sVersion = "";
    private String m_sCapiversion = "";
    private String m_sInstances = "";

    /* additional flag for validation purposes if there was an invalid attempt during construction */
    private boolean m_bCompliant = true;

    /**
     *	Minimal constructor with mandatory Cclass and Cgroup entries
     *
     *	@param[in]	sCclass		Cclass value to be used within component
     *	@param[in]	sCgroup 	Cgroup value to be used within component
     *
     *	@retval		ProjectComponent entry initialized
     */
    public ProjectComponent(String sCclass, String sCgroup) {
        // No check is made here: an empty sCclass still leaves the entry marked compliant, and all
        // other attributes stay empty.
        m_sClass = sCclass;
        m_sGroup = sCgroup;
    }

    /**
     *	Copy constructor taking over all attributes of another component
     *
     *	@param[in]	clComponent ProjectComponent reference item to construct
     *
     *	@retval		ProjectComponent entry initialized
     */
    public ProjectComponent(ProjectComponent clComponent) {
        // The compliance flag is copied too, so a copy of a non-compliant entry stays
        // non-compliant. All fields are immutable strings, so the two entries share no mutable
        // state.
        m_sVendor = clComponent.m_sVendor;
        m_sBundle = clComponent.m_sBundle;
        m_sClass = clComponent.m_sClass;
        m_sGroup = clComponent.m_sGroup;
        m_sSub = clComponent.m_sSub;
        m_sVariant = clComponent.m_sVariant;
        m_sVersion = clComponent.m_sVersion;
        m_sCapiversion = clComponent.m_sCapiversion;
        m_sInstances = clComponent.m_sInstances;
        m_bCompliant = clComponent.m_bCompliant;
    }

    /**
     *	Full constructor to map all attributes of one component node
     *
     *	@param[in]	clNode	Node to extract the information for this entry
     *
     *	@retval		ProjectComponent entry initialized
     */
    public ProjectComponent(Node clNode) {
        // The node name must be exactly "component" (case-sensitive). Any other node leaves every
        // field empty and marks the entry non-compliant.
        String sNodeName = clNode.getNodeName();
        //	just in case, check for the correct parameter
        if (sNodeName.equals("component")) {
            NamedNodeMap clNodeMap = clNode.getAttributes();
            //	mandatory fields check
            if (clNodeMap.getNamedItem("Cclass") != null)
                m_sClass = clNodeMap.getNamedItem("Cclass").getNodeValue();
            // Cclass is the only attribute that decides compliance. If it is absent or empty, no
            // other attribute is read and the entry is marked non-compliant. Cgroup is read here
            // only as optional, unlike in the minimal constructor.
            if (!m_sClass.isEmpty()) {
                //	optional fields get
                if (clNodeMap.getNamedItem("Cvendor") != null)
                    m_sVendor = clNodeMap.getNamedItem("Cvendor").getNodeValue();
                if (clNodeMap.getNamedItem("Cbundle") != null)
                    m_sBundle = clNodeMap.getNamedItem("Cbundle").getNodeValue();
                if (clNodeMap.getNamedItem("Cgroup") != null)
                    m_sGroup = clNodeMap.getNamedItem("Cgroup").getNodeValue();
                if (clNodeMap.getNamedItem("Csub") != null)
                    m_sSub = clNodeMap.getNamedItem("Csub").getNodeValue();
                if (clNodeMap.getNamedItem("Cvariant") != null)
                    m_sVariant = clNodeMap.getNamedItem("Cvariant").getNodeValue();
                if (clNodeMap.getNamedItem("Cversion") != null)
                    m_sVersion = clNodeMap.getNamedItem("Cversion").getNodeValue();
                if (clNodeMap.getNamedItem("Capiversion") != null)
                    m_sCapiversion = clNodeMap.getNamedItem("Capiversion").getNodeValue();
                if (clNodeMap.getNamedItem("instances") != null)
                    m_sInstances = clNodeMap.getNamedItem("instances").getNodeValue();
            } else
                m_bCompliant = false;
        } else
            m_bCompliant = false;
    }


    /*
     *	Simple getter of entry
     *
     *	@param		none
     *
     *	@retval		boolean compliance flag
     */
    public boolean isCompliant() {
        // Only the Node constructor can clear this flag. The setters never re-validate, so a later
        // setCClass("") keeps it true.
        return m_bCompliant;
    }

    /**
     *	Appends the entry as to the current Document a new <component> node with all its attributes
     *
     *	@param[in,out] clDocument	Document related to the project file
     *
     *	@retval		Reference of created node
     */
    public Node addNode(Document clDocument) {

        // The element is appended to the Document itself, so the document must not yet have a root
        // element; DOM rejects a second one with a DOMException. Cclass is always written, even
        // when empty. Other attributes are written only when non-empty, so reading the node back
        // gives the same values.
        Element clNodeElement = clDocument.createElement("component");

        //	set the mandatory field
        clNodeElement.setAttribute("Cclass", m_sClass);

        //	set all optional fields
        if (!m_sVendor.isEmpty())
            clNodeElement.setAttribute("Cvendor", m_sVendor);
        if (!m_sBundle.isEmpty())
            clNodeElement.setAttribute("Cbundle", m_sBundle);
        if (!m_sGroup.isEmpty())
            clNodeElement.setAttribute("Cgroup", m_sGroup);
        if (!m_sSub.isEmpty())
            clNodeElement.setAttribute("Csub", m_sSub);
        if (!m_sVariant.isEmpty())
            clNodeElement.setAttribute("Cvariant", m_sVariant);
        if (!m_sVersion.isEmpty())
            clNodeElement.setAttribute("Cversion", m_sVersion);
        if (!m_sCapiversion.isEmpty())
            clNodeElement.setAttribute("Capiversion", m_sCapiversion);
        if (!m_sInstances.isEmpty())
            clNodeElement.setAttribute("instances", m_sInstances);

        //	finally appends the element to the document and returns the reference
        return clDocument.appendChild(clNodeElement);
    }

    /* simple getter function for all attributes
     *
     *	@param[in]	sAttributeName name of attribute to be returned
     *
     *	@retval		content of the given attribute (empty if not found)
     */
    public String getAttribute(String sAttributeName) {
        String sValue = "";

        // Names are case-sensitive and match the XML attribute names. An unknown name returns "",
        // the same as an attribute that was never set.
        switch (sAttributeName) {
            case "Cvendor":
                sValue = m_sVendor;
                break;
            case "Cbundle":
                sValue = m_sBundle;
                break;
            case "Cclass":
                sValue = m_sClass;
                break;
            case "Cgroup":
                sValue = m_sGroup;
                break;
            case "Csub":
                sValue = m_sSub;
                break;
            case "Cvariant":
                sValue = m_sVariant;
                break;
            case "Cversion":
                sValue = m_sVersion;
                break;
            case "Capiversion":
                sValue = m_sCapiversion;
                break;
            case "instances":
                sValue = m_sInstances;
                break;
            default:
                break;
        }
        return sValue;
    }

    /**
     * Gets the instances.
     *
     * @return the instances
     */
    public String getInstances() {
        return m_sInstances;
    }

    /**
     * Sets the instances.
     * 
     * @param sInstances
     */
    public void setInstances(String sInstances) {
        // The setters store any value as given, with no validation and no change to the compliance
        // flag.
        this.m_sInstances = sInstances;
    }

    /**
     * Gets the c class.
     *
     * @return the c class
     */
    public String getCClass() {
        return m_sClass;
    }

    /**
     * Sets the c class.
     *
     * @param sCClass the new c class
     */
    public void setCClass(String sCClass) {
        this.m_sClass = sCClass;
    }

    /**
     * Gets the c bundle.
     *
     * @return the c bundle
     */
    public String getCBundle() {
        return m_sBundle;
    }

    /**
     * Sets the bundle.
     * 
     * @param sBundle
     */
    public void setCBundle(String sBundle) {
        this.m_sBundle = sBundle;
    }

    /**
     * Gets the c group.
     *
     * @return the c group
     */
    public String getCGroup() {
        return m_sGroup;
    }

    /**
     * Sets the c group.
     *
     * @param sCGroup the new c group
     */
    public void setCGroup(String sCGroup) {
        this.m_sGroup = sCGroup;
    }

    /**
     * Gets the c sub.
     *
     * @return the c sub
     */
    public String getCSub() {
        return m_sSub;
    }

    /**
     * Sets the c sub.
     *
     * @param sCSub the new c sub
     */
    public void setCSub(String sCSub) {
        this.m_sSub = sCSub;
    }

    /**
     * Gets the c version.
     *
     * @return the c version
     */
    public String getCVersion() {
        return m_sVersion;
    }

    /**
     * Sets the c version.
     *
     * @param sCVersion the new c version
     */
    public void setCVersion(String sCVersion) {
        this.m_sVersion = sCVersion;
    }

    /**
     * Gets the c variant.
     *
     * @return the c variant
     */
    public String getCVariant() {
        return m_sVariant;
    }

    /**
     * Sets the c variant.
     *
     * @param sCVariant the new c variant
     */
    public void setCVariant(String sCVariant) {
        this.m_sVariant = sCVariant;
    }

    /**
     * Gets the c vendor.
     *
     * @return the c vendor
     */
    public String getCVendor() {
        return m_sVendor;
    }

    /**
     * Sets the vendor.
     * 
     * @param sCVendor
     */
    public void setCVendor(String sCVendor) {
        this.m_sVendor = sCVendor;
    }

}
