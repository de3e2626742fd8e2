/*
 * Turns .pdsc strings into identifiers through a reversible escape, and converts the two MX XML
 * files to and from their model objects. Each reader parses the file into a DOM, walks the direct
 * children of each element by tag name with children(), and fills the model through its
 * constructors and setters. Each writer builds a fresh DOM of the same shape with add() and
 * serializes it with write(). Readers and writers use the same tag and attribute names, so a
 * change to one side must be matched on the other. Absent attributes read as empty strings, and
 * absent booleans read as false.
 */
package com.st.ipmodeconfigmanager.xml;

import com.st.ipmodeconfigmanager.engine.ConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Files;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.PossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Name escaping for mode names, and the reader/writer of the MX files.
 * <p>
 * {@code <vendor>.<pack>_Modes.xml}: {@code <IpModes>} holding one {@code <RefMode name>} per mode, with its
 * {@code <Parameter name visible>} ({@code <Condition name expression diagnostic>}, {@code <RefParameter ...>} with
 * {@code <PossibleValue value comment>}), its {@code <BspDependency name api comment description bspIpName
 * bspModeName>} (optional {@code <Condition>}) and its {@code <Config name>} references.
 * <p>
 * {@code <vendor>.<pack>_Configs.xml}: {@code <IPConfigFileManage>} holding {@code <RefConfig name>} (mode real
 * name) with {@code <ConfigFile name>}, {@code <RefConfigFile name description template destinationFolder>} with
 * one {@code <File name category version condition>} and its {@code <Argument name comment>}, and
 * {@code <RefBspComponent name bspIpName bspModeName>} with its {@code <File>}s.
 */
public class MxPackages {

    /**
     * Because '_' is itself escaped as "_5f", every '_' in a normalized string starts an escape,
     * which is what unnormalizePdscString relies on.
     */
    private static final String ESCAPE = "_";

    /**
     * Only static helpers, so no instances are made.
     */
    private MxPackages() {
    }

    /**
     * Makes an identifier of a .pdsc string: letters and digits stay, every other character
     * (space, '.', '-', '+', '/', ':', '_' ...) becomes "_" and two lower-case hex digits (or "_u"
     * and four hex digits above 0xFF). The result never holds "Cc" or "Jj" made by an escape, so
     * those can separate the parts of a mode real name.
     */
    public static String normalizePdscString(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Only ASCII letters and digits are kept as they are; accented letters go to the
            // escape branches. Example: "I2C-1" keeps I, 2 and C, turns '-' (0x2d) into "_2d",
            // then keeps 1, giving "I2C_2d1".
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else if (c < 0x100) {
                // "%02x" gives exactly two lower-case digits for 0 to 0xFF, so a short escape is
                // always three characters, e.g. ' ' gives "_20".
                sb.append(ESCAPE).append(String.format("%02x", (int) c));
            } else {
                // Characters from 0x100 take six characters, e.g. '€' (0x20AC) becomes "_u20ac". A
                // char is at most 0xFFFF, so four digits always fit, and a surrogate pair becomes
                // two such escapes.
                sb.append(ESCAPE).append('u').append(String.format("%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Reverses normalizePdscString exactly; text outside the escapes (such as the "Cc" / "Jj"
     * separators) is kept as it is.
     */
    public static String unnormalizePdscString(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // "_u" marks the six-character form; a short escape can never start with 'u', since
            // its first character is a hex digit.
            boolean wide = c == '_' && i + 1 < text.length() && text.charAt(i + 1) == 'u';
            // end is one past the escape: i+3 for "_2d", i+6 for "_u20ac".
            int end = i + (wide ? 6 : 3);
            // The digits are the last two or four characters before end. A '_' too near the end of
            // the text, or one followed by non-hex characters, gives -1 and is copied as it is.
            // Example "I2C_2d1": at the '_' (index 3) end is 6 and "2d" is 45, so '-' is appended
            // and i jumps to 6.
            int code = c == '_' && end <= text.length() ? hex(text.substring(end - (wide ? 4 : 2), end)) : -1;
            if (code >= 0) {
                // The cast cannot lose bits, because the code comes from at most four hex digits,
                // so it is at most 0xFFFF.
                sb.append((char) code);
                i = end;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /** The value of a string of hex digits, -1 when it holds anything else. */
    private static int hex(String digits) {
        // Digits are folded left to right: for "2d", value is 2, then 2*16+13 = 45.
        // Character.digit also accepts upper-case digits, so "_2D" decodes as well.
        int value = 0;
        for (char d : digits.toCharArray()) {
            int v = Character.digit(d, 16);
            // The first non-hex character stops the loop, so the caller copies the '_' literally.
            if (v < 0) {
                return -1;
            }
            value = value * 16 + v;
        }
        return value;
    }

    // ------------------------------------------------------------------ modes file

    public static List<RefMode> readModes(File file) throws IOException {
        // Each RefMode child of the root becomes a RefMode, in file order. Its Parameter,
        // BspDependency and Config children are read in three separate passes, so their relative
        // order in the file does not matter.
        List<RefMode> refModes = new ArrayList<>();
        // The root's own tag is not checked; only its RefMode children are read.
        for (Element eMode : children(parse(file), "RefMode")) {
            RefMode refMode = new RefMode(eMode.getAttribute("name"));
            for (Element eParam : children(eMode, "Parameter")) {
                // A "visible" attribute counts as true only when it says "true" in any letter
                // case, and an absent one reads as false.
                Parameter parameter = new Parameter(eParam.getAttribute("name"), bool(eParam, "visible"));
                for (Element eCond : children(eParam, "Condition")) {
                    parameter.addCondition(readCondition(eCond));
                }
                for (Element eRef : children(eParam, "RefParameter")) {
                    RefParameter ref = new RefParameter();
                    ref.setParameterName(eRef.getAttribute("parameterName"));
                    ref.setParameterDescription(eRef.getAttribute("parameterDescription"));
                    ref.setVisible(bool(eRef, "visible"));
                    ref.setType(eRef.getAttribute("type"));
                    ref.setTabName(eRef.getAttribute("tabName"));
                    ref.setGroup(eRef.getAttribute("group"));
                    ref.setComment(eRef.getAttribute("comment"));
                    ref.setDefaultValue(eRef.getAttribute("defaultValue"));
                    ref.setMinValue(eRef.getAttribute("minValue"));
                    ref.setMaxValue(eRef.getAttribute("maxValue"));
                    // The "added" attribute maps onto setM_bAdded and is written back from
                    // isM_bAdded.
                    ref.setM_bAdded(bool(eRef, "added"));
                    for (Element ePv : children(eRef, "PossibleValue")) {
                        // Possible values are added in file order, so the order of the choices
                        // written by writeModes is kept.
                        ref.addPossibleValue(ePv.getAttribute("value"), ePv.getAttribute("comment"));
                    }
                    parameter.addRefParameter(ref);
                }
                refMode.addParameter(parameter);
            }
            for (Element eBsp : children(eMode, "BspDependency")) {
                BspDependency bsp = new BspDependency(eBsp.getAttribute("name"));
                bsp.setApi(eBsp.getAttribute("api"));
                bsp.setComment(eBsp.getAttribute("comment"));
                bsp.setDescription(eBsp.getAttribute("description"));
                bsp.setBspIpName(eBsp.getAttribute("bspIpName"));
                bsp.setBspModeName(eBsp.getAttribute("bspModeName"));
                // setCondition runs once for each Condition child, so if there are several the
                // last one wins; writeModes writes at most one.
                for (Element eCond : children(eBsp, "Condition")) {
                    bsp.setCondition(readCondition(eCond));
                }
                refMode.addBspDependency(bsp);
            }
            for (Element eConfig : children(eMode, "Config")) {
                refMode.addConfig(eConfig.getAttribute("name"));
            }
            refModes.add(refMode);
        }
        return refModes;
    }

    /**
     * Within each RefMode, the writer puts Parameters first (their Conditions, then their
     * RefParameters with PossibleValues), then BspDependencies, then Configs. Because readModes
     * reads each kind by tag, this order only affects layout.
     */
    public static void writeModes(File file, List<RefMode> refModes) throws IOException {
        Document doc = newDocument();
        // Passing the Document itself as parent makes this element the document root.
        Element root = add(doc, doc, "IpModes");
        for (RefMode refMode : refModes) {
            Element eMode = add(doc, root, "RefMode", "name", refMode.getName());
            for (Parameter parameter : refMode.getParameters()) {
                // Booleans go out through String.valueOf as "true" or "false", which bool() reads
                // back.
                Element eParam = add(doc, eMode, "Parameter", "name", parameter.getName(),
                        "visible", String.valueOf(parameter.isVisible()));
                for (int i = 0; i < parameter.sizeOfConditionList(); i++) {
                    writeCondition(doc, eParam, parameter.getCondition(i));
                }
                for (RefParameter ref : parameter.getRefParameterList()) {
                    Element eRef = add(doc, eParam, "RefParameter", "parameterName", ref.getParameterName(),
                            "parameterDescription", ref.getParameterDescription(), "visible", String.valueOf(ref.isVisible()),
                            "type", ref.getType(), "tabName", ref.getTabName(), "group", ref.getGroup(),
                            "comment", ref.getComment(), "defaultValue", ref.getDefaultValue(),
                            "minValue", ref.getMinValue(), "maxValue", ref.getMaxValue(),
                            "added", String.valueOf(ref.isM_bAdded()));
                    for (PossibleValue pv : ref.getPossibleValues()) {
                        add(doc, eRef, "PossibleValue", "value", pv.getValue(), "comment", pv.getComment());
                    }
                }
            }
            for (BspDependency bsp : refMode.getBspDepencyList()) {
                Element eBsp = add(doc, eMode, "BspDependency", "name", bsp.getName(), "api", bsp.getApi(),
                        "comment", bsp.getComment(), "description", bsp.getDescription(),
                        "bspIpName", bsp.getBspIpName(), "bspModeName", bsp.getBspModeName());
                // A dependency without a condition gets no Condition child, and readModes then
                // never calls setCondition for it.
                if (bsp.getCondition() != null) {
                    writeCondition(doc, eBsp, bsp.getCondition());
                }
            }
            for (String config : refMode.getConfigList()) {
                add(doc, eMode, "Config", "name", config);
            }
        }
        write(doc, file);
    }

    private static IpModeCondition readCondition(Element e) {
        // The constructor takes expression, diagnostic and name, which is not the attribute order
        // used by writeCondition.
        return new IpModeCondition(e.getAttribute("expression"), e.getAttribute("diagnostic"), e.getAttribute("name"));
    }

    private static void writeCondition(Document doc, Element parent, IpModeCondition condition) {
        add(doc, parent, "Condition", "name", condition.getName(), "expression", condition.getExpression(),
                "diagnostic", condition.getDiagnostic());
    }

    // ------------------------------------------------------------------ configs file

    public static IPConfigFileManage readConfigs(File file) throws IOException {
        // RefConfig, RefConfigFile and RefBspComponent children of the root are read in three
        // passes and appended to the lists of manage, so each list keeps file order for its kind.
        IPConfigFileManage manage = new IPConfigFileManage();
        Element root = parse(file);
        for (Element eConfig : children(root, "RefConfig")) {
            RefConfig refConfig = new RefConfig(eConfig.getAttribute("name"));
            for (Element eFile : children(eConfig, "ConfigFile")) {
                refConfig.addConfigFile(eFile.getAttribute("name"));
            }
            manage.getRefConfigList().add(refConfig);
        }
        for (Element eConfigFile : children(root, "RefConfigFile")) {
            List<Element> eFiles = children(eConfigFile, "File");
            // Only the first File child is used, and any others are ignored. With none, a Files of
            // four empty strings is used, so a RefConfigFile always gets one.
            Files file0 = eFiles.isEmpty() ? new Files("", "", "", "") : readFile(eFiles.get(0));
            RefConfigFile refConfigFile = new RefConfigFile(eConfigFile.getAttribute("name"),
                    eConfigFile.getAttribute("description"), eConfigFile.getAttribute("template"),
                    eConfigFile.getAttribute("destinationFolder"), file0);
            for (Element eArg : children(eConfigFile, "Argument")) {
                refConfigFile.addArgument(new Argument(eArg.getAttribute("name"), eArg.getAttribute("comment")));
            }
            manage.getRefConfigFileList().add(refConfigFile);
        }
        for (Element eBsp : children(root, "RefBspComponent")) {
            RefBspComponent bsp = new RefBspComponent(eBsp.getAttribute("name"), eBsp.getAttribute("bspIpName"),
                    eBsp.getAttribute("bspModeName"));
            // A RefBspComponent keeps all of its File children, in order.
            for (Element eFile : children(eBsp, "File")) {
                bsp.addFile(readFile(eFile));
            }
            manage.getRefBspComponentList().add(bsp);
        }
        return manage;
    }

    public static void writeConfigs(File file, IPConfigFileManage manage) throws IOException {
        Document doc = newDocument();
        Element root = add(doc, doc, "IPConfigFileManage");
        for (RefConfig refConfig : manage.getRefConfigList()) {
            Element eConfig = add(doc, root, "RefConfig", "name", refConfig.getName());
            for (ConfigFile configFile : refConfig.getListOfConfigFile()) {
                add(doc, eConfig, "ConfigFile", "name", configFile.getName());
            }
        }
        for (RefConfigFile refConfigFile : manage.getRefConfigFileList()) {
            Element eConfigFile = add(doc, root, "RefConfigFile", "name", refConfigFile.getName(),
                    "description", refConfigFile.getDescription(), "template", refConfigFile.getTemplate(),
                    "destinationFolder", refConfigFile.getDestinationFolder());
            // Exactly one File element is written per RefConfigFile, ahead of its Arguments,
            // matching the single File that readConfigs takes.
            writeFile(doc, eConfigFile, refConfigFile.getFile());
            for (Argument argument : refConfigFile.getArguments()) {
                add(doc, eConfigFile, "Argument", "name", argument.getName(), "comment", argument.getComment());
            }
        }
        for (RefBspComponent bsp : manage.getRefBspComponentList()) {
            Element eBsp = add(doc, root, "RefBspComponent", "name", bsp.getName(), "bspIpName", bsp.getBspIpName(),
                    "bspModeName", bsp.getBspModeName());
            for (Files bspFile : bsp.getFilesList()) {
                writeFile(doc, eBsp, bspFile);
            }
        }
        write(doc, file);
    }

    private static Files readFile(Element e) {
        // The Files constructor takes name, category, version and condition in the same order as
        // the attributes.
        return new Files(e.getAttribute("name"), e.getAttribute("category"), e.getAttribute("version"),
                e.getAttribute("condition"));
    }

    private static void writeFile(Document doc, Element parent, Files file) {
        add(doc, parent, "File", "name", file.getName(), "category", file.getCategory(), "version", file.getVersion(),
                "condition", file.getCondition());
    }

    // ------------------------------------------------------------------ DOM helpers

    private static Element parse(File file) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references stay as their own nodes instead of being replaced by their
            // content. children() only collects Element nodes, so elements under such a reference
            // are not visited.
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder().parse(file).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            // Parser and configuration errors become an IOException prefixed with the file path,
            // so callers handle one exception type; I/O errors from parse pass through unchanged.
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }

    private static Document newDocument() throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static void write(Document doc, File file) throws IOException {
        // getParentFile is null for a bare relative name, which needs no folder. The result of
        // mkdirs is not checked.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // OutputKeys.INDENT only turns on line breaks; this Apache-namespace property sets two
            // spaces per nesting level.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(doc), new StreamResult(file));
        } catch (TransformerException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }

    /** Appends an element with the given attribute name/value pairs (a null value is written as ""). */
    private static Element add(Document doc, Node parent, String tag, String... attributes) {
        Element e = doc.createElement(tag);
        // Arguments are read as name/value pairs. The i+1 < length test drops a trailing name that
        // has no value. Example: ("name", "x", "visible", "true") sets two attributes.
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            // A null value becomes "", so unset model fields read back as "", the same as absent
            // attributes.
            e.setAttribute(attributes[i], attributes[i + 1] == null ? "" : attributes[i + 1]);
        }
        // Appending at the end keeps the elements in call order.
        parent.appendChild(e);
        return e;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        // Only direct children are scanned, so a Condition under a Parameter and one under a
        // BspDependency never mix. Text, whitespace and comment nodes are skipped.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static boolean bool(Element e, String attribute) {
        // Boolean.parseBoolean is true only for "true" in any letter case; "", "yes" and "1" all
        // read as false.
        return Boolean.parseBoolean(e.getAttribute(attribute));
    }
}
