package com.st.configurator.util;

import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.layout.Region;

/**
 * Validation rules of the input fields, parameter type names and small display helpers.
 */
public final class Tools {

    /** Longest project path shown in the top bar. */
    private static final int PROJECT_PATH_MAX_LENGTH = 60;
    private static final String ELLIPSIS = "...";

    private Tools() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Shows the error border on the control when isError is true, clears it otherwise.
     *
     * @return isError, so that checks can be chained with |=
     */
    public static boolean isErrorAndSetStyle(Control control, boolean isError) {
        control.setStyle(isError ? ConfiguratorConstants.CSS_BORDER_ERROR : "");
        return isError;
    }

    public static boolean isValidAndNotEmptyParamName(String name) {
        return !name.isEmpty() && name.matches(ConfiguratorConstants.PARAM_NAME_VALID_CHARS_REGEXP);
    }

    /** Not empty, no leading or trailing space. */
    public static boolean isValidAndNotEmptyDisplayedName(String name) {
        return ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(name).matches();
    }

    public static boolean isValidAndNotEmptyInteger(String value) {
        return value.matches("[" + ConfiguratorConstants.INTEGER_VALUE_VALID_CHARS + "]+");
    }

    /** Hexadecimal digits, without the "0x" prefix that the screens remove for display. */
    public static boolean isValidAndNotEmptyHexa(String value) {
        return value.matches("[" + ConfiguratorConstants.HEXA_VALUE_VALID_CHARS + "]+");
    }

    public static boolean isValidAndNotEmptyProjectDirectoryName(String name) {
        return name.matches(ConfiguratorConstants.PROJECT_NAME_REGEXP)
                && ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(name).matches();
    }

    public static boolean isValidAndNotEmptyProjectFolder(String folder) {
        return folder.matches(ConfiguratorConstants.FOLDERREGEXP)
                && ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(folder).matches();
    }

    /** "String" gives "stringRW"; an unknown name gives "". */
    public static String typeDisplayedToType(String typeDisplayed) {
        int index = ConfiguratorConstants.supportedTypesDisplayed.indexOf(typeDisplayed);
        return index < 0 ? "" : ConfiguratorConstants.supportedTypes.get(index);
    }

    /** "stringRW" gives "String"; an unknown type gives "". */
    public static String typeToTypeDisplayed(String type) {
        int index = ConfiguratorConstants.supportedTypes.indexOf(type);
        return index < 0 ? "" : ConfiguratorConstants.supportedTypesDisplayed.get(index);
    }

    /**
     * A small icon: a Region whose only style is the given class, drawn by the stylesheet.
     */
    public static Node cssIcon(String styleClass) {
        Region icon = new Region();
        icon.getStyleClass().setAll(styleClass);
        return icon;
    }

    /**
     * Keeps the end of a path that is longer than maxLength: "/a/b/c/project" shortened to 10
     * gives ".../project".
     */
    public static String shortenProjectPath(String path, int maxLength) {
        if (path.length() <= maxLength || maxLength <= ELLIPSIS.length()) {
            return path;
        }
        return ELLIPSIS + path.substring(path.length() - maxLength + ELLIPSIS.length());
    }

    public static String shortenProjectPath(String path) {
        return shortenProjectPath(path, PROJECT_PATH_MAX_LENGTH);
    }
}
