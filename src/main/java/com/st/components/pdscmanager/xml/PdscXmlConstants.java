/*
 * Holds the element and attribute names that PdscPackages both reads and writes, plus the schema
 * version written when the model has none; PdscPackages implements this interface so it can use
 * them unqualified.
 */
package com.st.components.pdscmanager.xml;

/**
 * Element and attribute names of the .pdsc format (and of the project file, which adds projectSettings).
 */
public interface PdscXmlConstants {

    /** Written when the model holds no schema version. */
    String DEFAULT_SCHEMA_VERSION = "1.7.7";

    // elements
    String EL_PACKAGE = "package";
    String EL_VENDOR = "vendor";
    String EL_NAME = "name";
    String EL_DESCRIPTION = "description";
    String EL_URL = "url";
    String EL_LICENSE = "license";
    String EL_SUPPORT_CONTACT = "supportContact";
    String EL_RELEASES = "releases";
    String EL_RELEASE = "release";
    String EL_KEYWORDS = "keywords";
    String EL_KEYWORD = "keyword";
    String EL_REQUIREMENTS = "requirements";
    /**
     * packages holds package elements, the same name as the root; children only looks at direct
     * children, so the two never mix.
     */
    String EL_PACKAGES = "packages";
    String EL_COMPILERS = "compilers";
    String EL_COMPILER = "compiler";
    String EL_LANGUAGES = "languages";
    String EL_LANGUAGE = "language";
    String EL_DEVICES = "devices";
    String EL_DEVICE = "device";
    String EL_PROCESSOR = "processor";
    /**
     * Used both as the device child that carries Tcompiler and as a condition test type.
     */
    String EL_REQUIRE = "require";
    String EL_ACCEPT = "accept";
    String EL_DENY = "deny";
    String EL_CONDITIONS = "conditions";
    String EL_CONDITION = "condition";
    String EL_APIS = "apis";
    String EL_API = "api";
    String EL_FILES = "files";
    String EL_FILE = "file";
    String EL_TAXONOMY = "taxonomy";
    String EL_COMPONENTS = "components";
    String EL_BUNDLE = "bundle";
    String EL_COMPONENT = "component";
    /**
     * Bundles carry doc as a child element, while taxonomy descriptions and examples carry it as
     * the attribute AT_DOC.
     */
    String EL_DOC = "doc";
    String EL_EXAMPLES = "examples";
    String EL_EXAMPLE = "example";
    String EL_BOARD = "board";
    String EL_PROJECT = "project";
    String EL_ENVIRONMENT = "environment";
    String EL_ATTRIBUTES = "attributes";
    String EL_PROJECT_SETTINGS = "projectSettings";

    // attributes
    String AT_SCHEMA_VERSION = "schemaVersion";
    String AT_VERSION = "version";
    String AT_DATE = "date";
    /**
     * Same string as EL_VENDOR; as an attribute it is used on requirements and boards.
     */
    String AT_VENDOR = "vendor";
    String AT_NAME = "name";
    String AT_ID = "id";
    /**
     * Attribute names are matched case-sensitively by getAttribute, so the capital letters here
     * must match the file exactly.
     */
    String AT_DNAME = "Dname";
    String AT_DVENDOR = "Dvendor";
    String AT_DCORE = "Dcore";
    String AT_TCOMPILER = "Tcompiler";
    String AT_CCLASS = "Cclass";
    String AT_CGROUP = "Cgroup";
    String AT_CSUB = "Csub";
    String AT_CVARIANT = "Cvariant";
    String AT_CVERSION = "Cversion";
    String AT_CBUNDLE = "Cbundle";
    String AT_CAPIVERSION = "Capiversion";
    String AT_EXCLUSIVE = "exclusive";
    String AT_CONDITION = "condition";
    String AT_CATEGORY = "category";
    String AT_ATTR = "attr";
    String AT_DOC = "doc";
    String AT_FOLDER = "folder";
    String AT_LOAD = "load";
    String AT_CUBE_RULES = "cubeRules";
    String AT_ORIGIN = "origin";
}
