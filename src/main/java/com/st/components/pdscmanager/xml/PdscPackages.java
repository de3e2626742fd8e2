/*
 * Reads a pack description XML file into one mutable object and writes such an object back as
 * indented UTF-8 XML. read parses the file with a builder from newBuilder and checks that the root
 * is a package element. It then fills fields and lists section by section through the child,
 * children, text and attr helpers, which treat a missing element or attribute as empty. write
 * rebuilds a DOM with the same section structure, leaves out empty optional sections and empty
 * attributes through setAttributes, then serializes it with a Transformer. Components nested in a
 * bundle are flattened into componentList on read, tagged with the bundle name, and regrouped
 * under their bundle by that name on write.
 */
package com.st.components.pdscmanager.xml;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.releases.Release;
import com.st.components.pdscmanager.xml.requirements.Requirement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.components.pdscmanager.xml.examples.ProjectComponent;

/**
 * The whole content of one .pdsc (or project) file, as read or to be written. read and write use the
 * JDK's DOM; a missing attribute or element reads as "".
 */
public class PdscPackages implements PdscXmlConstants {

    /** The Constant LOG. */
    final static Logger LOG = Logger.getLogger(PdscPackages.class.getName());

    /**
     * Each string starts as "" and read stores "" when the source attribute or element is absent,
     * so these getters return null only if a setter stored null.
     */
    private String schemaVersion = "";
    /**
     * packDcore, packDvendor, packDname and packTcompiler are filled only from the first device
     * element under devices; further device elements are not read.
     */
    private String packDcore = "";
    private String packDvendor = "";
    private String packDname = "";
    private String packTcompiler = "";
    private String packVendor = "";
    private String packName = "";
    private String packDescription = "";
    private String packUrl = "";
    private String packLicense = "";
    private String supportContact = "";
    /**
     * Lists start empty; read appends in document order and write emits each in list order.
     */
    private List<Api> apiList = new ArrayList<>();
    private List<Bundle> bundleList = new ArrayList<>();
    /**
     * Holds bundled and top-level components in one list; a component is placed under a bundle on
     * write only when its Cbundle equals that bundle's name.
     */
    private List<Component> componentList = new ArrayList<>();
    private List<Condition> conditionList = new ArrayList<>();
    private List<String> keywordList = new ArrayList<>();
    private List<Release> releaseList = new ArrayList<>();
    private List<Description> taxonomyDescriptionList = new ArrayList<>();
    private List<Requirement> requiredPackageList = new ArrayList<>();
    private List<Requirement> requiredCompilerList = new ArrayList<>();
    private List<Requirement> requiredLanguageList = new ArrayList<>();
    private List<Example> exampleList = new ArrayList<>();
    /**
     * Comes from the cubeRules attribute of projectSettings; if this or projectOrigin is
     * non-empty, write emits that element.
     */
    private String projectCubeRules = "";
    private String projectOrigin = "";

    public String getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * write calls isEmpty on this value, so it must not be null; an empty value is written as
     * DEFAULT_SCHEMA_VERSION instead.
     */
    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public String getPackDcore() {
        return packDcore;
    }

    public void setPackDcore(String packDcore) {
        this.packDcore = packDcore;
    }

    public String getPackDvendor() {
        return packDvendor;
    }

    public void setPackDvendor(String packDvendor) {
        this.packDvendor = packDvendor;
    }

    public String getPackDname() {
        return packDname;
    }

    public void setPackDname(String packDname) {
        this.packDname = packDname;
    }

    public String getPackTcompiler() {
        return packTcompiler;
    }

    public void setPackTcompiler(String packTcompiler) {
        this.packTcompiler = packTcompiler;
    }

    public String getPackVendor() {
        return packVendor;
    }

    public void setPackVendor(String packVendor) {
        this.packVendor = packVendor;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackDescription() {
        return packDescription;
    }

    public void setPackDescription(String packDescription) {
        this.packDescription = packDescription;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public String getPackLicense() {
        return packLicense;
    }

    public void setPackLicense(String packLicense) {
        this.packLicense = packLicense;
    }

    public String getSupportContact() {
        return supportContact;
    }

    /**
     * Must not be null, because write calls isEmpty on it and omits the supportContact element
     * when it is empty; packLicense is handled the same way.
     */
    public void setSupportContact(String supportContact) {
        this.supportContact = supportContact;
    }

    /**
     * Returns the live list, so callers can add to it in place and a later write sees the
     * additions.
     */
    public List<Api> getApiList() {
        return apiList;
    }

    /**
     * Stores the given list itself, not a copy; write calls isEmpty on every list, so none of them
     * may be null.
     */
    public void setApiList(List<Api> apiList) {
        this.apiList = apiList;
    }

    public List<Bundle> getBundleList() {
        return bundleList;
    }

    public void setBundleList(List<Bundle> bundleList) {
        this.bundleList = bundleList;
    }

    public List<Component> getComponentList() {
        return componentList;
    }

    public void setComponentList(List<Component> componentList) {
        this.componentList = componentList;
    }

    public List<Condition> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<Condition> conditionList) {
        this.conditionList = conditionList;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public List<Release> getReleaseList() {
        return releaseList;
    }

    public void setReleaseList(List<Release> releaseList) {
        this.releaseList = releaseList;
    }

    public List<Description> getTaxonomyDescriptionList() {
        return taxonomyDescriptionList;
    }

    public void setTaxonomyDescriptionList(List<Description> taxonomyDescriptionList) {
        this.taxonomyDescriptionList = taxonomyDescriptionList;
    }

    public List<Requirement> getRequiredPackageList() {
        return requiredPackageList;
    }

    public void setRequiredPackageList(List<Requirement> requiredPackageList) {
        this.requiredPackageList = requiredPackageList;
    }

    public List<Requirement> getRequiredCompilerList() {
        return requiredCompilerList;
    }

    public void setRequiredCompilerList(List<Requirement> requiredCompilerList) {
        this.requiredCompilerList = requiredCompilerList;
    }

    public List<Requirement> getRequiredLanguageList() {
        return requiredLanguageList;
    }

    public void setRequiredLanguageList(List<Requirement> requiredLanguageList) {
        this.requiredLanguageList = requiredLanguageList;
    }

    public List<Example> getExampleList() {
        return exampleList;
    }

    public void setExampleList(List<Example> exampleList) {
        this.exampleList = exampleList;
    }

    public String getProjectCubeRules() {
        return projectCubeRules;
    }

    public void setProjectCubeRules(String projectCubeRules) {
        this.projectCubeRules = projectCubeRules;
    }

    public String getProjectOrigin() {
        return projectOrigin;
    }

    public void setProjectOrigin(String projectOrigin) {
        this.projectOrigin = projectOrigin;
    }

    /**
     * Reads a .pdsc or a project file.
     *
     * @param file the file
     * @return the pack description it holds
     * @throws IOException when the file cannot be read, is not XML or its root is not "package"
     */
    public static PdscPackages read(File file) throws IOException {
        Document doc;
        try {
            // parse throws IOException itself when the file cannot be opened, and that exception
            // propagates unchanged.
            doc = newBuilder().parse(file);
        } catch (SAXException | IllegalArgumentException e) {
            // parse(File) throws IllegalArgumentException for a null file. Both that and malformed
            // XML become an IOException, so callers handle a single exception type.
            throw new IOException("Not a pack description: " + file + " (" + e.getMessage() + ")", e);
        }
        Element root = doc.getDocumentElement();
        // Only the root's name is checked: a well-formed file with any other root is rejected
        // before any field is set.
        if (root == null || !EL_PACKAGE.equals(root.getNodeName())) {
            throw new IOException("Not a pack description (root is not <" + EL_PACKAGE + ">): " + file);
        }
        PdscPackages p = new PdscPackages();
        // getAttribute returns "" for an absent attribute, so no null checks are needed here or in
        // the reads below.
        p.schemaVersion = root.getAttribute(AT_SCHEMA_VERSION);
        p.packVendor = text(root, EL_VENDOR);
        p.packName = text(root, EL_NAME);
        p.packDescription = text(root, EL_DESCRIPTION);
        p.packUrl = text(root, EL_URL);
        p.packLicense = text(root, EL_LICENSE);
        p.supportContact = text(root, EL_SUPPORT_CONTACT);
        // child returns null when releases is missing, and children then yields an empty list, so
        // an absent section leaves its list empty; every section below chains the same way.
        for (Element e : children(child(root, EL_RELEASES), EL_RELEASE)) {
            // The release text is trimmed, so indentation from a pretty-printed file is not kept
            // in the model.
            p.releaseList.add(new Release(e.getAttribute(AT_VERSION), e.getAttribute(AT_DATE), e.getTextContent().trim()));
        }
        for (Element e : children(child(root, EL_KEYWORDS), EL_KEYWORD)) {
            p.keywordList.add(e.getTextContent().trim());
        }
        // req is null when there is no requirements element; each readRequirements call then adds
        // nothing.
        Element req = child(root, EL_REQUIREMENTS);
        readRequirements(child(req, EL_PACKAGES), EL_PACKAGE, p.requiredPackageList);
        readRequirements(child(req, EL_COMPILERS), EL_COMPILER, p.requiredCompilerList);
        readRequirements(child(req, EL_LANGUAGES), EL_LANGUAGE, p.requiredLanguageList);
        // The nested child calls tolerate a missing devices element, in which case device is null
        // and the four device fields stay "".
        Element device = child(child(root, EL_DEVICES), EL_DEVICE);
        if (device != null) {
            p.packDname = device.getAttribute(AT_DNAME);
            p.packDvendor = device.getAttribute(AT_DVENDOR);
            // attr returns "" when the processor or require element is absent.
            p.packDcore = attr(child(device, EL_PROCESSOR), AT_DCORE);
            p.packTcompiler = attr(child(device, EL_REQUIRE), AT_TCOMPILER);
        }
        for (Element e : children(child(root, EL_CONDITIONS), EL_CONDITION)) {
            Condition condition = new Condition(e.getAttribute(AT_ID), text(e, EL_DESCRIPTION));
            // Each test type is read separately, so the interleaving of accept, require and deny
            // elements in the file is lost; write emits all accepts, then all requires, then all
            // denies.
            condition.setAcceptList(readTests(e, EL_ACCEPT));
            condition.setRequireList(readTests(e, EL_REQUIRE));
            condition.setDenyList(readTests(e, EL_DENY));
            p.conditionList.add(condition);
        }
        for (Element e : children(child(root, EL_APIS), EL_API)) {
            Api api = new Api();
            api.setCclass(e.getAttribute(AT_CCLASS));
            api.setCgroup(e.getAttribute(AT_CGROUP));
            api.setCapiversion(e.getAttribute(AT_CAPIVERSION));
            api.setExclusive(e.getAttribute(AT_EXCLUSIVE));
            api.setCondition(e.getAttribute(AT_CONDITION));
            api.setDescription(text(e, EL_DESCRIPTION));
            api.setFileList(readFiles(e));
            p.apiList.add(api);
        }
        // Taxonomy entries reuse the description element name. children matches only direct
        // children of taxonomy, so the root's own description is not picked up.
        for (Element e : children(child(root, EL_TAXONOMY), EL_DESCRIPTION)) {
            p.taxonomyDescriptionList.add(new Description(e.getAttribute(AT_CCLASS), e.getAttribute(AT_CGROUP),
                    e.getAttribute(AT_DOC), e.getTextContent().trim()));
        }
        // Bundles are read before top-level components, so in componentList every bundled
        // component comes before every top-level one.
        Element components = child(root, EL_COMPONENTS);
        for (Element e : children(components, EL_BUNDLE)) {
            Bundle bundle = new Bundle(e.getAttribute(AT_CBUNDLE), e.getAttribute(AT_CCLASS));
            bundle.setCversion(e.getAttribute(AT_CVERSION));
            bundle.setDescription(text(e, EL_DESCRIPTION));
            bundle.setDoc(text(e, EL_DOC));
            p.bundleList.add(bundle);
            for (Element c : children(e, EL_COMPONENT)) {
                Component component = readComponent(c);
                // Cbundle is set from the enclosing bundle and replaces any Cbundle attribute on
                // the nested element; write uses this name to put the component back under the
                // bundle.
                component.setCbundle(bundle.getName());
                // a component of a bundle takes the bundle's class when it names none
                if (component.getCclass().isEmpty()) {
                    // Example: a bundle with Cclass "X" holds a component with no Cclass. The
                    // component gets "X", and write then emits Cclass="X" on that component
                    // explicitly.
                    component.setCclass(bundle.getCclass());
                }
                p.componentList.add(component);
            }
        }
        // Top-level components keep their own Cbundle attribute, which may be empty.
        for (Element c : children(components, EL_COMPONENT)) {
            p.componentList.add(readComponent(c));
        }
        for (Element e : children(child(root, EL_EXAMPLES), EL_EXAMPLE)) {
            Example example = new Example();
            example.setName(e.getAttribute(AT_NAME));
            example.setFolder(e.getAttribute(AT_FOLDER));
            example.setDoc(e.getAttribute(AT_DOC));
            example.setVersion(e.getAttribute(AT_VERSION));
            example.setDescription(text(e, EL_DESCRIPTION));
            // board may be absent; attr then gives an empty name and vendor.
            Element board = child(e, EL_BOARD);
            example.setBoardName(attr(board, AT_NAME));
            example.setBoardVendor(attr(board, AT_VENDOR));
            // environment is looked up under project; if either element is missing, attr yields
            // empty values.
            Element environment = child(child(e, EL_PROJECT), EL_ENVIRONMENT);
            example.setEnvironmentName(attr(environment, AT_NAME));
            example.setEnvironmentLoad(attr(environment, AT_LOAD));
            for (Element c : children(child(e, EL_ATTRIBUTES), EL_COMPONENT)) {
                // Each component element under attributes is passed whole to the ProjectComponent
                // constructor; write turns it back into XML through addNode.
                example.getComponentList().add(new ProjectComponent(c));
            }
            p.exampleList.add(example);
        }
        // projectSettings belongs to the project file; in a plain .pdsc settings is null and both
        // fields stay "".
        Element settings = child(root, EL_PROJECT_SETTINGS);
        p.projectCubeRules = attr(settings, AT_CUBE_RULES);
        p.projectOrigin = attr(settings, AT_ORIGIN);
        return p;
    }

    /**
     * Writes this pack description, indented.
     *
     * @param file the file
     * @throws IOException when the file cannot be written
     */
    public void write(File file) throws IOException {
        // This one builder creates the output document and, further down, the scratch documents
        // used for example components.
        DocumentBuilder builder = newBuilder();
        Document doc = builder.newDocument();
        Element root = doc.createElement(EL_PACKAGE);
        doc.appendChild(root);
        // setAttributes skips empty values, but the default replaces an empty schema version
        // first, so the root always carries one.
        setAttributes(root, AT_SCHEMA_VERSION, schemaVersion.isEmpty() ? DEFAULT_SCHEMA_VERSION : schemaVersion);
        // These two attributes are written on every output, whatever the source file held.
        root.setAttribute("xmlns:xs", XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI);
        root.setAttribute("xs:noNamespaceSchemaLocation", "PACK.xsd");
        // vendor, name, description and url are always written, as empty elements when their
        // values are empty.
        addText(root, EL_VENDOR, packVendor);
        addText(root, EL_NAME, packName);
        addText(root, EL_DESCRIPTION, packDescription);
        addText(root, EL_URL, packUrl);
        // The element order here is fixed and may differ from the file that was read; read finds
        // elements by name, so it does not depend on this order.
        if (!supportContact.isEmpty()) {
            addText(root, EL_SUPPORT_CONTACT, supportContact);
        }
        if (!packLicense.isEmpty()) {
            addText(root, EL_LICENSE, packLicense);
        }
        // releases is written even when releaseList is empty, unlike the optional sections that
        // follow.
        Element releases = add(root, EL_RELEASES);
        for (Release release : releaseList) {
            // addText returns the new element, so version and date go onto the release element
            // itself; an empty version or date is left out.
            setAttributes(addText(releases, EL_RELEASE, release.getText()),
                    AT_VERSION, release.getVersion(), AT_DATE, release.getDate());
        }
        if (!keywordList.isEmpty()) {
            Element keywords = add(root, EL_KEYWORDS);
            for (String keyword : keywordList) {
                addText(keywords, EL_KEYWORD, keyword);
            }
        }
        // requirements is written when any of the three lists has entries, and writeRequirements
        // then skips the sublists that are empty.
        if (!requiredPackageList.isEmpty() || !requiredCompilerList.isEmpty() || !requiredLanguageList.isEmpty()) {
            Element req = add(root, EL_REQUIREMENTS);
            writeRequirements(req, EL_PACKAGES, EL_PACKAGE, requiredPackageList);
            writeRequirements(req, EL_COMPILERS, EL_COMPILER, requiredCompilerList);
            writeRequirements(req, EL_LANGUAGES, EL_LANGUAGE, requiredLanguageList);
        }
        // The concatenation is an all-empty test: four "" values give "" and no devices section.
        // Any non-empty field writes device, processor and require, and the latter two may end up
        // with no attributes.
        if (!(packDname + packDvendor + packDcore + packTcompiler).isEmpty()) {
            Element device = add(add(root, EL_DEVICES), EL_DEVICE);
            setAttributes(device, AT_DNAME, packDname, AT_DVENDOR, packDvendor);
            setAttributes(add(device, EL_PROCESSOR), AT_DCORE, packDcore);
            setAttributes(add(device, EL_REQUIRE), AT_TCOMPILER, packTcompiler);
        }
        if (!conditionList.isEmpty()) {
            Element conditions = add(root, EL_CONDITIONS);
            for (Condition condition : conditionList) {
                // setAttributes returns its element, which lets creation and attributes be chained
                // in one expression.
                Element e = setAttributes(add(conditions, EL_CONDITION), AT_ID, condition.getId());
                addText(e, EL_DESCRIPTION, condition.getDescription());
                // The element name of each test comes from its type, so the three lists are
                // written as accept, require and deny elements in that order.
                writeTests(e, condition.getAcceptList());
                writeTests(e, condition.getRequireList());
                writeTests(e, condition.getDenyList());
            }
        }
        if (!apiList.isEmpty()) {
            Element apis = add(root, EL_APIS);
            for (Api api : apiList) {
                Element e = setAttributes(add(apis, EL_API), AT_CCLASS, api.getCclass(), AT_CGROUP, api.getCgroup(),
                        AT_CAPIVERSION, api.getCapiversion(), AT_EXCLUSIVE, api.getExclusive(), AT_CONDITION, api.getCondition());
                addText(e, EL_DESCRIPTION, api.getDescription());
                writeFiles(e, api.getFileList());
            }
        }
        if (!taxonomyDescriptionList.isEmpty()) {
            Element taxonomy = add(root, EL_TAXONOMY);
            for (Description d : taxonomyDescriptionList) {
                setAttributes(addText(taxonomy, EL_DESCRIPTION, d.getTextDescription()),
                        AT_CCLASS, d.getCclass(), AT_CGROUP, d.getCgroup(), AT_DOC, d.getDoc());
            }
        }
        if (!bundleList.isEmpty() || !componentList.isEmpty()) {
            Element components = add(root, EL_COMPONENTS);
            // topLevel starts as a copy of the whole list; each component placed under a bundle is
            // removed, and what remains is written directly under components.
            List<Component> topLevel = new ArrayList<>(componentList);
            for (Bundle bundle : bundleList) {
                Element e = setAttributes(add(components, EL_BUNDLE), AT_CBUNDLE, bundle.getName(),
                        AT_CCLASS, bundle.getCclass(), AT_CVERSION, bundle.getCversion());
                addText(e, EL_DESCRIPTION, bundle.getDescription());
                addText(e, EL_DOC, bundle.getDoc());
                for (Component component : componentList) {
                    // contains and remove go through Component's equals. A component already
                    // placed under an earlier bundle of the same name has been removed, so a later
                    // bundle with that name skips it.
                    if (topLevel.contains(component) && component.getCbundle().equals(bundle.getName())) {
                        // false leaves out Cbundle because the enclosing bundle already names it;
                        // read restores it from there.
                        writeComponent(e, component, false);
                        topLevel.remove(component);
                    }
                }
            }
            // Example: components A with Cbundle "B" and C with Cbundle "", and bundleList holding
            // B. A goes inside bundle B; C stays at the top level with no Cbundle attribute, since
            // its value is empty.
            for (Component component : topLevel) {
                // a component whose bundle is not in the list keeps its Cbundle as an attribute
                writeComponent(components, component, true);
            }
        }
        if (!exampleList.isEmpty()) {
            Element examples = add(root, EL_EXAMPLES);
            for (Example example : exampleList) {
                Element e = setAttributes(add(examples, EL_EXAMPLE), AT_NAME, example.getName(), AT_FOLDER, example.getFolder(),
                        AT_DOC, example.getDoc(), AT_VERSION, example.getVersion());
                addText(e, EL_DESCRIPTION, example.getDescription());
                // The board and project/environment elements are written for every example, even
                // when all their values are empty.
                setAttributes(add(e, EL_BOARD), AT_NAME, example.getBoardName(), AT_VENDOR, example.getBoardVendor());
                setAttributes(add(add(e, EL_PROJECT), EL_ENVIRONMENT), AT_NAME, example.getEnvironmentName(),
                        AT_LOAD, example.getEnvironmentLoad());
                // attributes is likewise always written, and stays empty when the example has no
                // components.
                Element attributes = add(e, EL_ATTRIBUTES);
                // importNode copies the scratch node deeply into doc, because DOM only allows
                // appending a node to the document that owns it.
                for (ProjectComponent pc : example.getComponentList()) {
                    // addNode appends to a Document that has no root yet: build it in a scratch one
                    attributes.appendChild(doc.importNode(pc.addNode(builder.newDocument()), true));
                }
            }
        }
        // projectSettings appears only when one of its two values is set, so a .pdsc that is read
        // and written back gains no such element.
        if (!projectCubeRules.isEmpty() || !projectOrigin.isEmpty()) {
            setAttributes(add(root, EL_PROJECT_SETTINGS), AT_CUBE_RULES, projectCubeRules, AT_ORIGIN, projectOrigin);
        }
        // The stream is encoded as UTF-8, which matches the declaration written by hand below.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The indent-amount key is a property that the JDK's built-in transformer understands;
            // INDENT alone does not set the step to two spaces.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The transformer's own declaration is suppressed because the one written just before
            // transform takes its place.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            // the declaration is written here so that the root element starts on its own line
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
        } catch (TransformerException e) {
            // Transformer failures are rethrown as IOException, the only checked exception write
            // declares.
            throw new IOException("Cannot write " + file + ": " + e.getMessage(), e);
        }
        // Logged only after the try block has closed the writer without an exception.
        LOG.debug("Pack description written: " + file);
    }

    /**
     * Creates a fresh builder on each call, not namespace-aware, which is the factory default; a
     * configuration failure surfaces as IOException.
     */
    private static DocumentBuilder newBuilder() throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Secure processing makes the parser enforce its processing limits.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // Entity references are left as nodes instead of being replaced by their text.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // report errors through the exception only, not on the console
            builder.setErrorHandler(new DefaultHandler());
            return builder;
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Direct child elements of parent with that name (none when parent is null). */
    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        if (parent != null) {
            // Walks siblings directly rather than using getElementsByTagName, which would also
            // return deeper descendants of the same name.
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                    list.add((Element) n);
                }
            }
        }
        return list;
    }

    /**
     * Returns the first direct child with that name, or null when there is none or parent is null;
     * later siblings with the same name are ignored.
     */
    private static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns the trimmed text of that child, or "" when it is missing; getTextContent also
     * includes the text of nested elements.
     */
    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? "" : e.getTextContent().trim();
    }

    /**
     * A getAttribute that tolerates null: it returns "" for a null element or an absent attribute.
     */
    private static String attr(Element e, String name) {
        return e == null ? "" : e.getAttribute(name);
    }

    /**
     * Creates the element in parent's own document, so it can be appended without an import.
     */
    private static Element add(Element parent, String name) {
        Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    /**
     * Null text is written as an empty element rather than causing a failure.
     */
    private static Element addText(Element parent, String name, String text) {
        Element e = add(parent, name);
        e.setTextContent(text == null ? "" : text);
        return e;
    }

    /** Sets the (name, value) pairs whose value is not empty. */
    private static Element setAttributes(Element e, String... nameValues) {
        // nameValues must alternate name and value and have an even length, or the loop indexes
        // past the end. Example: ("a", "1", "b", "") sets only a="1".
        for (int i = 0; i < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null && !nameValues[i + 1].isEmpty()) {
                e.setAttribute(nameValues[i], nameValues[i + 1]);
            }
        }
        return e;
    }

    private static void readRequirements(Element list, String name, List<Requirement> requirements) {
        for (Element e : children(list, name)) {
            requirements.add(new Requirement(e.getAttribute(AT_VENDOR), e.getAttribute(AT_NAME), e.getAttribute(AT_VERSION)));
        }
    }

    private static void writeRequirements(Element req, String listName, String name, List<Requirement> requirements) {
        if (!requirements.isEmpty()) {
            Element list = add(req, listName);
            for (Requirement r : requirements) {
                setAttributes(add(list, name), AT_VENDOR, r.getVendor(), AT_NAME, r.getName(), AT_VERSION, r.getVersion());
            }
        }
    }

    /** The tests of one type: each is an element whose attributes are its attribute=value pairs. */
    private static List<Test> readTests(Element condition, String type) {
        // Example: an accept element with two attributes becomes one Test of type accept, built
        // from the first attribute, with the second added. An element with no attributes yields no
        // Test and is dropped.
        List<Test> tests = new ArrayList<>();
        for (Element e : children(condition, type)) {
            Test test = null;
            for (int i = 0; i < e.getAttributes().getLength(); i++) {
                Node a = e.getAttributes().item(i);
                if (test == null) {
                    // The first attribute is the one the DOM's attribute map lists first, and that
                    // need not be the order in the source.
                    test = new Test(type, a.getNodeName(), a.getNodeValue());
                } else {
                    test.addAttributeValue(a.getNodeName(), a.getNodeValue());
                }
            }
            if (test != null) {
                tests.add(test);
            }
        }
        return tests;
    }

    /**
     * Attributes are written in the order getAttributeList returns them, and unlike setAttributes
     * an empty value is still written.
     */
    private static void writeTests(Element condition, List<Test> tests) {
        for (Test test : tests) {
            Element e = add(condition, test.getType());
            for (String attribute : test.getAttributeList()) {
                e.setAttribute(attribute, test.getValue(attribute));
            }
        }
    }

    /**
     * Returns the file entries under parent's files element, or an empty list when files is
     * missing.
     */
    private static List<LibraryFile> readFiles(Element parent) {
        List<LibraryFile> files = new ArrayList<>();
        for (Element e : children(child(parent, EL_FILES), EL_FILE)) {
            LibraryFile file = new LibraryFile(e.getAttribute(AT_NAME), e.getAttribute(AT_CATEGORY));
            file.setAttr(e.getAttribute(AT_ATTR));
            file.setCondition(e.getAttribute(AT_CONDITION));
            files.add(file);
        }
        return files;
    }

    private static void writeFiles(Element parent, List<LibraryFile> fileList) {
        if (!fileList.isEmpty()) {
            Element files = add(parent, EL_FILES);
            for (LibraryFile f : fileList) {
                setAttributes(add(files, EL_FILE), AT_CATEGORY, f.getCategory(), AT_NAME, f.getName(),
                        AT_ATTR, f.getAttr(), AT_CONDITION, f.getCondition());
            }
        }
    }

    /**
     * Cbundle is whatever the element carries; read overwrites it afterwards for components nested
     * in a bundle.
     */
    private static Component readComponent(Element e) {
        Component c = new Component();
        c.setCbundle(e.getAttribute(AT_CBUNDLE));
        c.setCclass(e.getAttribute(AT_CCLASS));
        c.setCgroup(e.getAttribute(AT_CGROUP));
        c.setCsub(e.getAttribute(AT_CSUB));
        c.setCvariant(e.getAttribute(AT_CVARIANT));
        c.setCversion(e.getAttribute(AT_CVERSION));
        c.setCapiversion(e.getAttribute(AT_CAPIVERSION));
        c.setCondition(e.getAttribute(AT_CONDITION));
        c.setDescription(text(e, EL_DESCRIPTION));
        c.setFileList(readFiles(e));
        return c;
    }

    /**
     * With withBundle false, "" is passed for Cbundle so setAttributes leaves it out; every other
     * attribute is written only when it is non-empty.
     */
    private static void writeComponent(Element parent, Component c, boolean withBundle) {
        Element e = setAttributes(add(parent, EL_COMPONENT), AT_CBUNDLE, withBundle ? c.getCbundle() : "",
                AT_CCLASS, c.getCclass(), AT_CGROUP, c.getCgroup(), AT_CSUB, c.getCsub(), AT_CVARIANT, c.getCvariant(),
                AT_CVERSION, c.getCversion(), AT_CAPIVERSION, c.getCapiversion(), AT_CONDITION, c.getCondition());
        addText(e, EL_DESCRIPTION, c.getDescription());
        writeFiles(e, c.getFileList());
    }
}
