/*
 * Holds the fixed values the configurator reads everywhere: user-facing texts, character sets and
 * regular expressions for validating names, paths and versions, internal type keys with their
 * display labels, preference key names, file and folder names, CSS fragments, and option lists for
 * pack description attributes. Apart from the private constructor, every member is a static final
 * field read directly, with no computation or shared mutable state. Changing a value therefore
 * changes every check, label or path that reads it. The lists are unmodifiable views, so callers
 * can read them but any add, remove or set throws UnsupportedOperationException.
 */
package com.st.configurator.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class ConfiguratorConstants   {
	
	/**
	 * Throwing here means that even a reflective call that bypasses the private access fails. With
	 * the final class, no instance or subclass can exist.
	 */
	private ConfiguratorConstants()   {
        throw new IllegalStateException("Utility class");
    }

	//***************************** Texts ************************************    
	public static final String ABOUT_TEXT = "V3.0.0";
	public static final String OPEN_PROJECT_WINDOWS_NAME = "Select the project folder (Project Directory Name)";
	public static final String SELECT_TEMPLATE_WINDOWS_NAME = "Select a template file.";
	public static final String ALWAYS_CONDITION_NAME = "Always";
	public static final String NEVER_CONDITION_NAME = "Never";
	public static final String PLATFORMSETTINGS_TAB_NAME = "Platform Settings";
	public static final String PLATFORMSETTINGS_GROUP_NAME = "BSP";
	public static final String DEFAULT_TAB_NAME = "Parameter Settings";
	public static final String DEFAULT_GROUP_NAME = "Basic Parameters";
	public static final String DEFAULT_TEMPLATE_NAME = "default_conf.ftl";

	// ***************************** Valid Characters Sequences ************************************  
	//Project name composed of Latin Alphabet Letter [Aa-zZ], D Digits [0-9], plus listed Symbols [_-].
	//In addition Blank, '.' chararcters are authorized, but no leading or trailing Space.
	public static final String PROJECT_NAME_VALID_CHARS = " .0-9a-zA-Z_-";	
	/**
	 * Help text for the project name rule. The no-leading-or-trailing-space part cannot be
	 * expressed by the character class in PROJECT_NAME_REGEXP; NON_LEADING_TRAILING_SPACES_PATTERN
	 * is the separate pattern that expresses it.
	 */
	public static final String PROJECT_NAME_VALID_CHARS_HELP = "Alphanum, blank and '.-_' chars. No leading or trailing space.";	
	/**
	 * Same characters as the project name class plus '/' and ':'. Because of '*', the empty string
	 * also matches. For example "C:/work/my proj" matches, while a path with a backslash fails.
	 */
	public static final String FOLDERREGEXP = "[/: .0-9a-zA-Z_-]*";
	/**
	 * The bracketed form of PROJECT_NAME_VALID_CHARS. The trailing '-' is literal because it
	 * closes the class.
	 */
	public static final String PROJECT_NAME_REGEXP = "[ .0-9a-zA-Z_-]*";	
	public static final String UNIX_SEPARATOR = "/";
	/**
	 * In the regex, \s matches any whitespace, tabs included, not only the plain space.
	 */
	public static final String PLATFORM_SETTING_NAME_VALID_CHARS = "[\\s0-9a-zA-Z_-]*";
	/**
	 * No space, dot or slash is allowed, so "my_tpl-2" matches but "my.tpl" does not.
	 */
	public static final String CUSTOM_TEMPLATE_VALID_CHARS = "[0-9a-zA-Z_-]*";
	/**
	 * An unbracketed set, so a caller can place it inside its own brackets. '.' is literal inside
	 * a class, and the final '-' stays literal only while it remains last.
	 */
	public static final String PARAM_NAME_VALID_CHARS = "0-9a-zA-Z_.-";
	/**
	 * Bracketed form of PARAM_NAME_VALID_CHARS. For example "cfg.max-1_a" matches as a whole.
	 */
	public static final String PARAM_NAME_VALID_CHARS_REGEXP = "[0-9a-zA-Z_.-]*";	
	public static final String PARAM_NAME_VALID_CHARS_HELP = "Alphanumeric and . - _ chars";	
	/**
	 * [ -~] is the ASCII range from space to tilde, i.e. all printable ASCII. An accented letter
	 * falls outside it, so a name containing one fails.
	 */
	public static final String TAB_GROUP_VALID_CHARS = "[ -~]*";	
	public static final String TAB_GROUP_VALID_CHARS_HELP = "Printable w/o accent characters.";
	/**
	 * Narrower than the parameter set: no '.' and no '-'.
	 */
	public static final String COND_NAME_VALID_CHARS = "0-9a-zA-Z_";
	public static final String COND_NAME_VALID_CHARS_HELP = "Alphanum and '_' chars";
	public static final String NOT_ONLY_BLANK_ERROR = "No name with only blank characters.";
	/**
	 * Anchored, and needs at least one character. No character may be a backslash, ':', '*', '?',
	 * '"', '<', '>' or '|'. So "dir/sub/file.h" matches, "C:/x" fails on the colon, and "" fails
	 * on '+'.
	 */
	public static final String PATH_REGEXP = "^[^\\\\:*?\"<>|]+$" ;
	/**
	 * The hyphen is escaped, so it is literal. '+' rejects the empty string.
	 */
	public static final String RESTRICTEDSTRING_REGEXP = "[\\-_A-Za-z0-9]+"; 
	public static final String RESTRICTEDSTRING_VALID_CHARS = "Alphanumeric, - and _ chars";
	public static final String RESTRICTEDSTRING_VALID_CHARS_COMBO = "Pick one or enter a new one (Alphanumeric, - and _ chars)";
	/**
	 * Three dot-separated digit runs, then one of three alternatives: a '-' followed by
	 * [0-9A-Za-z_.-] characters, a suffix that starts right away with a letter or '_', or nothing.
	 * Optional '+' build metadata follows. "1.2.3-rc.1+b5" matches through the first alternative
	 * plus the build group, "1.2.3beta" through the second, and "1.2" fails. There is no ^ or $,
	 * so it covers the whole input only with a full-match call such as String.matches.
	 */
	public static final String RELEASE_VERSION_REGEXP = "[0-9]+\\.[0-9]+\\.[0-9]+((\\-[0-9A-Za-z_\\-\\.]+)|([_A-Za-z][0-9A-Za-z_\\-\\.]*)|())((\\+[\\-\\._A-Za-z0-9]+)|())";
	/**
	 * Four-digit year starting with 1 or 2, month 01 to 12, day 01 to 31, separated by '-'.
	 */
	public static final String RELEASE_DATE_REGEXP = "([12]\\d{3}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01]))";
	/**
	 * Prompt text that mirrors the MAJOR.MINOR.PATCH, pre-release and build parts of
	 * RELEASE_VERSION_REGEXP.
	 */
	public static final String VERSION_PROMPT_TEXT =  "MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]";
	/**
	 * Compiled once when the class loads so callers can reuse it. With a full match, the input
	 * must start and end with a non-whitespace character. "a" matches with the optional group
	 * absent, "a b" matches, while " a", "a " and "" fail. '.' does not cross line terminators by
	 * default, so text spanning lines fails.
	 */
	public static final java.util.regex.Pattern NON_LEADING_TRAILING_SPACES_PATTERN = Pattern.compile("\\S(.*\\S)?");
	/**
	 * An unbracketed set for use inside a caller's class. The escapes become \[ \] and \\ in the
	 * regex, which makes brackets and backslash literal there, and the final '-' is literal.
	 */
	public static final String LIST_DISPNAME_VALID_CHARS = " !#$%()*+./:;=?@^\\[\\]\\\\_{|}~0-9`a-zA-Z_-";
	public static final String LIST_VALUE_VALID_CHARS = "[\\s0-9a-zA-Z_-]*";
	/**
	 * Template file names: a run of name characters, one or more underscores, then a single c or h
	 * and the ftl extension. For "myconf_h.ftl", "myconf" is taken by the first class, "_" by _+,
	 * "h" by the choice, and ".ftl" by the rest.
	 */
	public static final String REGEX_VALID_TEMPLATE = "[a-zA-Z\\d-_]+_+([c]|[h]){1}+.ftl";
	public static final String CHECK_HELP_MESSAGE = "See (?) for help";
	public static final String NO_LEADIND_TRAILING_SPACES = "Leading or trailing spaces forbidden";
	/**
	 * Unbracketed digit sets. "1F" passes the hex set but not the integer set. The "0x" prefix is
	 * kept apart in TYPE_HEX_PREFIX, so it is not part of the hex digits.
	 */
	public static final String INTEGER_VALUE_VALID_CHARS = "0-9";
	public static final String HEXA_VALUE_VALID_CHARS = "0-9a-fA-F";

	// ***************************** Prefixes ************************************    
	public static final String PREFIX_MODE = "[Mode] ";	
	/**
	 * Each prefix ends with a space, so prefix plus name reads like "[Param] name".
	 */
	public static final String PREFIX_PARAM = "[Param] ";
	public static final String PREFIX_PLATFORM = "[Platform] ";
	public static final String PREFIX_TEMPLATE = "[Template] ";

	// ***************************** Types ************************************    
	public static final String TYPE_LIST = "list";	
	/**
	 * Internal type keys. The texts shown to users are the *_DISPLAYED labels below.
	 */
	public static final String TYPE_INTEGER = "integer";
	public static final String TYPE_STRING = "string";
	/**
	 * "string" is labelled "String(Read-Only)" while "stringRW" is labelled plain "String", so the
	 * key and the label differ for both.
	 */
	public static final String TYPE_STRINGRW = "stringRW";
	public static final String TYPE_HEXADECIMAL = "hex";
	
	public static final String CLONE_ITEM = "clone";	
	public static final String EDIT_ITEM = "edit";	
	public static final String NEW_ITEM = "new";	
	public static final String COMPONENT = "component";	
	public static final String BUNDLE = "bundle";
	public static final String API = "api";
	public static final String PACKAGE = "Package";
	public static final String LANGUAGE = "Language";
	public static final String COMPILER = "Compiler";
	public static final String NO_BUNDLE = "- No Bundle -";

	/**
	 * Placeholder values for fields not yet filled in. DUMMY_VERSION passes
	 * RELEASE_VERSION_REGEXP: "0.0.0" takes the three digit runs and "-VersionToBeDefined" takes
	 * the '-' alternative.
	 */
	public static final String DUMMY_CLASS = "ClassToBeDefined";
	public static final String DUMMY_GROUP = "GroupToBeDefined";
	public static final String DUMMY_BUNDLE = "BundleToBeDefined";
	public static final String DUMMY_VERSION = "0.0.0-VersionToBeDefined";

	public static final String TYPE_LIST_DISPLAYED = "List";	
	public static final String TYPE_INTEGER_DISPLAYED = "Integer";
	public static final String TYPE_STRING_DISPLAYED = "String(Read-Only)";
	public static final String TYPE_STRINGRW_DISPLAYED = "String";
	public static final String TYPE_HEXADECIMAL_DISPLAYED = "Hexadecimal";
	public static final String TYPE_HEX_PREFIX = "0x";
	/**
	 * Declared double, unlike the string constants around it.
	 */
	public static final double MIN_COL_WIDTH = 245;

	public static final String API_BSP_BUS_DRIVER = "BSP_BUS_DRIVER";
	public static final String API_BSP_COMMON_DRIVER = "BSP_COMMON_DRIVER";
	public static final String API_UNKNOWN = "Unknown";

	// ***************************** Error Labels ************************************    
	public static final String EXCEPTION_CAUGHT = "Exception caught";
	/**
	 * A style class name rather than an error message, although it sits under Error Labels.
	 */
	public static final String STOP_BUTTON_CLASS = "stop-button";

	// ***************************** Expressions ************************************    
	public static final String POSSIBLE_VALUES_SEPARATOR = " = ";
	/**
	 * Tokens of condition expressions. DELIMITER is a single space between tokens.
	 */
	public static final String DELIMITER = " ";
	public static final String AND_OPERATOR = "&";
	public static final String OR_OPERATOR = "|";
	public static final String NOT_OPERATOR = "!";
	public static final String LEFT_PARENTHESIS = "(";
	public static final String RIGHT_PARENTHESIS = ")";

	// ***************************** Markers ************************************   
	public static final String FILE_MODIFIED_MARKER = " *";
	public static final String MANDATORY_MARKER = " *";
	/**
	 * Distinct codes 0, 1 and 2 held as boxed Integer, so equals compares their values.
	 */
	public static final Integer DESCRIPTION_AFTER_PARAMETER = 0;
	public static final Integer NEW_DESCRIPTION = 1;
	public static final Integer MANAGE_DESCRIPTION = 2;

	//*****************************  Others ************************************    
	public static final String EMPTY_STRING = "";
	/**
	 * Each REG_* key names one remembered location. The keys must stay distinct, or two choosers
	 * would share the same remembered path.
	 */
	public static final String   REG_NODE_KEYNAME = "stm_packconfig";
	public static final String   REG_LAST_PDSC_PATH = "last_pdsc_path";
	public static final String   REG_LAST_BDOC_PATH = "last_bundle_doc_path";
	public static final String   REG_LAST_LICENSE_PATH = "last_license_path";
	public static final String   REG_LAST_COMPONENT_PATH = "last_component_path";
	public static final String   REG_LAST_UNTRACKED_FILE_PATH = "last_untracked_file_path";
	public static final String   REG_LAST_UNTRACKED_PATH = "last_untracked_path";
	public static final String   REG_LAST_FOLDER_COMPONENT_PATH = "last_folder_component_path";
	public static final String   REG_LAST_FOLDER_INCLUDE_COMPONENT_PATH = "last_folder_include_component_path";
	public static final String   REG_LAST_OPEN_PATH = "last_open_path";
	public static final String   REG_LAST_PROJECT_PATH = "last_project_path";
	public static final String   REG_LAST_APPLICATION_TEMPLATE_PATH = "last_application_template_path";
	public static final String   REG_LAST_PLATFORM_SETTING_PATH = "last_platform_setting_path";
	public static final String   CUBEMX_KEYWORD = "IMPLEMENTED_WITH_STM32CUBEMX";
	public static final String   CUBERULES_KEYWORD = "CUBE_RULES_COMPLIANT";

	/**
	 * The type keys and their display labels line up by position: stringRW↔String,
	 * string↔String(Read-Only), integer↔Integer, hex↔Hexadecimal, list↔List. An index lookup in
	 * one list finds the matching entry in the other only while both orders are changed together.
	 */
	public static final List<String> supportedTypes =
			Collections.unmodifiableList(Arrays.asList(TYPE_STRINGRW,TYPE_STRING,TYPE_INTEGER,TYPE_HEXADECIMAL,TYPE_LIST));
	public static final List<String> supportedTypesDisplayed =
			Collections.unmodifiableList(Arrays.asList(TYPE_STRINGRW_DISPLAYED,TYPE_STRING_DISPLAYED,TYPE_INTEGER_DISPLAYED,TYPE_HEXADECIMAL_DISPLAYED,TYPE_LIST_DISPLAYED));
	public static final List<String> APIs =
			Collections.unmodifiableList(Arrays.asList(API_BSP_BUS_DRIVER,API_BSP_COMMON_DRIVER,API_UNKNOWN));

	//***************************** Style - CSS ********************************* 
	public static final String CSS_BORDER_DARKBLUE = "-fx-border-color: -pscol-darkblue;";
	public static final String CSS_BACKGROUND_VERYLIGHTGRAY90PERCENT = "-fx-background-color: -pscol-verylightgray90percent;";
	public static final String CSS_BACKGROUND_WHITE = "-fx-background-color: -pscol-white;";
	/**
	 * Border colors and widths run top, right, bottom, left. Only the bottom edge is fuchsia and
	 * two units thick, while the other edges are one unit.
	 */
	public static final String CSS_BORDER_ERROR = "-fx-border-color: -pscol-verylightgray -pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;";    	
	public static final String CSS_ALIGNMENT_CENTER = "-fx-alignment: CENTER;";
	public static final String CSS_FUCHSIA_TEXT = "-fx-text-fill: -pscol-fuchsia ;";
	public static final String CSS_GREEN_TEXT = "-fx-text-fill: -pscol-darkgreen ;";

	//***************************** Ui mode pack folder string **************************************    
	public static final String UI_MODE_PACK_SEPARTOR_CTE = " ";
	public static final String UI_MODE_BUNDLE_SEPARTOR_CTE = " ";

	// ***************************** Ui semaphore	 ************************************  
	public static final String UI_SEMA_PACK_SEPARTOR_CTE = "_";
	public static final String UI_SEMA_BUNDLE_SEPARTOR_CTE = "_";

	//*****************************  Others ************************************  
	public static final String WAITING_POPUP = "WAITING_POPUP";
	public static final String ERROR_POPUP = "ERROR_POPUP";
	public static final String WARNING_POPUP = "WARNING_POPUP";
	public static final String INFO_POPUP = "INFO_POPUP";

	public static final String PDSC_EXT = ".pdsc";
	public static final String DOT_PROJECT_DIR = ".project";
	public static final String ORIGINAL_PACK_DIR = "OriginalPack";
	public static final String CUBEMX_DIR = "CubeMX";
	public static final String FILE_DIR = "Files";
	public static final String PROJECT_FILE = "projectFile.xml";
	public static final String UNTRACKEDFILESLIST_FILE = "untrackedFilesList.txt";
	/**
	 * Both begin with '_', so appending them to a base name X gives "X_Modes.xml" and
	 * "X_Configs.xml".
	 */
	public static final String MODE_FILE = "_Modes.xml";
	public static final String CONFIG_FILE = "_Configs.xml";
	public static final String TEMPLATES_DIR = "templates"; 
	public static final String TEMPORARY_TARGET_DIR = "tmpPackConfigurator";
	/**
	 * Both separators are "::", so text joined with one can be split with the other.
	 */
	public static final String FILE_NAME_SEPARATOR = "::";
	public static final String GENERIC_SEPARATOR = "::";	
	
	/**
	 * The four statuses cover each pairing of origin (scratch or pack) with generated or not
	 * generated. NO_STATUS is a fifth value outside these pairings.
	 */
	public static final String FSCRATCH_GENERATED = "FROM_SCRATCH_GENERATED";
	public static final String FSCRATCH_NOTGENERATED = "FROM_SCRATCH_NOT_GENERATED";
	public static final String FPACK_GENERATED = "FROM_PACK_GENERATED";
	public static final String FPACK_NOTGENERATED = "FROM_PACK_NOT_GENERATED";
	public static final String NO_STATUS = "NO_STATUS";
	
	public static final String CUBERULES_COMPLIANT = "CUBE_RULES";
	public static final String NOT_CUBERULES_COMPLIANT = "NO_CUBE_RULES"; 	

	// ***************************** pdsc elements name   ************************************    	
	/**
	 * pdsc category
	 */
	public static final List CATEGORY = Collections.unmodifiableList(Arrays.asList("doc","header","include","library","object","source","sourceC","sourceCpp","sourceAsm","linkerScript","utility","image","preIncludeGlobal","preIncludeLocal","other"));
	public static final String FILE_TEMPL = "template";
	/**
	 * Includes FILE_TEMPL by reference, so the list follows that constant's value.
	 */
	public static final List FILE_ATTRIBUTE = Collections.unmodifiableList(Arrays.asList("config",FILE_TEMPL));
	
	/**
	 * Class names as single constants. CLASS_COMPILER has the same text as COMPILER.
	 */
	public static final String CLASS_AUDIO = "Audio";  
	public static final String CLASS_BOARD_SUPPORT = "Board Support"; 
	public static final String CLASS_BOARD_PART = "Board Part";  
	public static final String CLASS_CMSIS = "CMSIS";  
	public static final String CLASS_CMSIS_DRIVER = "CMSIS Driver";  
	public static final String CLASS_COMPILER = "Compiler";  
	public static final String CLASS_DATA_EXCHANGE = "Data Exchange"; 
	public static final String CLASS_DEVICE = "Device";  
	public static final String CLASS_EXTENSION_BOARD = "Extension Board"; 
	public static final String CLASS_FILE_SYSTEM = "File System";  
	public static final String CLASS_GRAPHICS = "Graphics";  
	public static final String CLASS_IOT_CLIENT = "IoT Client";  
	public static final String CLASS_IOT_UTILITY = "IoT Utility";  
	public static final String CLASS_NETWORK = "Network";  
	public static final String CLASS_RTOS = "RTOS";   
	public static final String CLASS_SECURITY = "Security";  
	public static final String CLASS_USB = "USB";  
	public static final String CLASS_UTILITY = "Utility";  
	public static final String GROUP_APPLICATION = "Application";  

	/**
	 * Built from literals rather than the CLASS_* constants, so editing a CLASS_* value does not
	 * update this list or the two lists below.
	 */
	public static final List PDSC_CCLASS = Collections.unmodifiableList(Arrays.asList("Audio","Board Support","Board Part","CMSIS","CMSIS Driver","Compiler","Data Exchange","Device","Extension Board","File System","Graphics","IoT Client","IoT Utility","Network","RTOS","Security","USB","Utility"));
	/**
	 * The two cube-rules lists split PDSC_CCLASS exactly. These 7 classes plus the 11 in the next
	 * list make up all 18 entries, with no entry in both.
	 */
	public static final List PDSC_CCLASS_CUBERULES_NO_BUNDLE = Collections.unmodifiableList(Arrays.asList("Board Support","Board Part","CMSIS","CMSIS Driver","Device","Extension Board","Utility"));
	public static final List PDSC_CCLASS_CUBERULES_BUNDLE = Collections.unmodifiableList(Arrays.asList("Audio","Compiler","Data Exchange","File System","Graphics","IoT Client","IoT Utility","Network","RTOS","Security","USB"));
	public static final List PDSC_DCORE = Collections.unmodifiableList(Arrays.asList("Cortex-M0","Cortex-M0+","Cortex-M1","Cortex-M3","Cortex-M4","Cortex-M7","Cortex-M23","Cortex-M33","Cortex-M55"));
	public static final List PDSC_TCOMPILER = Collections.unmodifiableList(Arrays.asList("GCC","G++","ARMCC","IAR","Tasking","GHS"));	
	/**
	 * Differs from PDSC_TCOMPILER in order and in the extra "Cosmic" and "*" entries.
	 */
	public static final List PDSC_REQCOMPILER = Collections.unmodifiableList(Arrays.asList("GCC","ARMCC","IAR","Tasking","GHS","Cosmic","G++","*"));
	public static final List PDSC_TOPTIONS = Collections.unmodifiableList(Arrays.asList("AC5","AC6","AC6LTO"));
	public static final String STMICRO = "STMicroelectronics";
	/**
	 * Includes STMICRO by reference, so editing that constant changes this list too.
	 */
	public static final List PDSC_KEYWORD = Collections.unmodifiableList(Arrays.asList("Cortex-M", STMICRO,"CUBEMX_MIGRATION_CAPABILITY","STM32F0","STM32F1","STM32F2","STM32F3","STM32F4","STM32F7","STM32G0","STM33G4","STM34H7","STM35L0","STM36L1","STM37L4","STM38L4+","STM38L5","STM38LWB","STM38L+"));
	/**
	 * Attribute names that a condition can test.
	 */
	public static final List PDSC_CONDITIONS_ATTRIBUTES = Collections.unmodifiableList(Arrays.asList("Dcore","Dfpu","Dmpu","Dtz","Dsecure","Ddsp","Dendian","Cvendor","Cbundle","Cclass","Cgroup","Csub","Cvariant","Cversion","Capiversion","Tcompiler","Toptions","condition"));
	public static final List PDSC_DFPU = Collections.unmodifiableList(Arrays.asList("NO_FPU","FPU","SP_FPU","DP_FPU"));
	public static final List PDSC_DMPU = Collections.unmodifiableList(Arrays.asList("MPU","NO_MPU"));
	public static final List PDSC_DTZ = Collections.unmodifiableList(Arrays.asList("TZ","NO_TZ"));
	public static final List PDSC_DDSP = Collections.unmodifiableList(Arrays.asList("DSP","NO_DSP"));
	public static final List PDSC_DSECURE = Collections.unmodifiableList(Arrays.asList("Secure","Non-secure","TZ-disabled","2"));
	public static final List PDSC_DMVE = Collections.unmodifiableList(Arrays.asList("NO_MVE","MVE","FP_MVE"));
	public static final List PDSC_DENDIAN = Collections.unmodifiableList(Arrays.asList("Little-endian","Big-endian","Configurable"));
	public static final String DENY = "deny";
	public static final String ACCEPT = "accept";
	public static final String REQUIRE = "require";
	/**
	 * Built from the three constants above, so renaming one of them keeps this list in step.
	 */
	public static final List PDSC_CONDITIONS_TYPES = Collections.unmodifiableList(Arrays.asList(DENY,ACCEPT,REQUIRE));
	
	//***************************** Error Labels ************************************   
	public static final String BUNDLE_NOT_FOUND_ERR = "- bundle not found.";
	public static final String BUNDLE_ALREADY_EXISTS_ERR = "- bundle alredy exists.";
	public static final String COMPONENT_NOT_FOUND_ERR = "- component not found.";
	public static final String COMPONENT_ALREADY_EXISTS_ERR = "- component already exists.";
	/**
	 * Ends with ": " so the name that was not found can follow directly.
	 */
	public static final String REORDERING_COMPONENT_NOT_FOUND_ERR = "- reordering: component not found: ";
	public static final String REORDERING_DIFFERENT_LISTS_ERR = "- reordering: different lists.";
	public static final String REORDERING_BUNDLE_NOT_FOUND_ERR = "- reordering: bundle not found: ";
	/**
	 * These start with a space rather than "- ", so X plus CLASS_MISSING_ERR gives "X class
	 * missing.".
	 */
	public static final String CLASS_MISSING_ERR = " class missing." ;
	public static final String CLASS_BUNDLE_MISSING_ERR = " class or bundle missing." ;
	public static final String VENDOR_MISSING_ERR = " vendor missing.";
	public static final String GROUP_MISSING_ERR = " group missing." ;
	public static final String FILE_MISSING_ERR = " file missing." ;
	public static final String VERSION_MISSING_ERR = " version missing.";
	public static final String NAME_MISSING_ERR = " name missing.";
	public static final String DESCRIPTION_MISSING_ERR = " description missing." ;
	public static final String DOC_MISSING_ERR = " doc missing." ;
	public static final String COMPONENT_CREATION_ERR = "To be created, component need to have at least bundle + group , or class + group." ;
	public static final String BUNDLE_CREATION_ERR = "To be created, bundle need to have at least bundle name + class." ;
	/**
	 * Contains a line break. The list of affected entries is meant to follow on the next lines.
	 */
	public static final String COMPONENT_USED_IN_CONDITIONS_ERR = "Component(s) used in MX conditions building.\nThese conditions have to be updated before to delete component(s):";
	public static final String COMPONENT_STRING =  "Component: ";
	/**
	 * The four leading spaces indent each condition under the component line built from
	 * COMPONENT_STRING.
	 */
	public static final String CONDITION_STRING =  "    Condition: ";
	public static final String UPDATE_COMPONENT_FILE_ERROR = "- can not modify component due to cubeRules file paths";
	public static final String EXISTING_RELEASE_ERR = "- Already existing release version.";
	public static final String UNKNOWN_RELEASE_ERR = "- Release version unknwon.";
	public static final String RELEASE_MISSING_ERR = "- Release missing.";
	public static final String DESCRIPTION_NOT_FOUND_ERR = "- description not found.";
	public static final String DESCRIPTION_ALREADY_EXISTS_ERR = "- description already exists." ;
	public static final String FILE_ALREADY_ADDED_ERR = "- File already added." ;
	/**
	 * Ends with "for " so the current user of the destination can be appended.
	 */
	public static final String DESTINATION_ERR = "- Destination error. Already used for ";
	public static final String UNKNOWN_FILE ="- Unknown file";
	public static final String EXAMPLE_NOT_FOUND_ERR = "- example not found.";
	public static final String EXAMPLE_ALREADY_EXISTS_ERR = "- example already exists.";
}
