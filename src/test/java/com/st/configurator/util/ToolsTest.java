/*
 * Pins down the character rules of the text validators, the two-way mapping between stored and
 * displayed parameter types, and the shortening of project paths for display. Every validator here
 * rejects the empty string.
 */
package com.st.configurator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ToolsTest {

    @Test
    void namesAndValuesFollowTheirCharacterRules() {
        // Dots, hyphens, underscores and digits are accepted in parameter names; a space is not.
        assertTrue(Tools.isValidAndNotEmptyParamName("my.param-1_a"));
        assertFalse(Tools.isValidAndNotEmptyParamName(""));
        assertFalse(Tools.isValidAndNotEmptyParamName("my param"));

        // Displayed names may contain inner spaces but must not start with one.
        assertTrue(Tools.isValidAndNotEmptyDisplayedName("Baud rate"));
        assertFalse(Tools.isValidAndNotEmptyDisplayedName(" Baud"));
        assertFalse(Tools.isValidAndNotEmptyDisplayedName(""));

        assertTrue(Tools.isValidAndNotEmptyInteger("115200"));
        assertFalse(Tools.isValidAndNotEmptyInteger("12a"));
        assertFalse(Tools.isValidAndNotEmptyInteger(""));

        // Hex digits of either case are accepted; a 0x prefix is rejected.
        assertTrue(Tools.isValidAndNotEmptyHexa("1fA0"));
        assertFalse(Tools.isValidAndNotEmptyHexa("0x1F"));
        assertFalse(Tools.isValidAndNotEmptyHexa(""));
    }

    @Test
    void projectNamesAndFoldersRefuseOddCharactersAndOuterSpaces() {
        // Directory names accept inner spaces, dots, hyphens and underscores, but reject a
        // trailing space and #.
        assertTrue(Tools.isValidAndNotEmptyProjectDirectoryName("my pack-1.0_b"));
        assertFalse(Tools.isValidAndNotEmptyProjectDirectoryName("my pack "));
        assertFalse(Tools.isValidAndNotEmptyProjectDirectoryName("pack#1"));
        assertFalse(Tools.isValidAndNotEmptyProjectDirectoryName(""));

        // Both a Unix path and a drive-letter path with forward slashes pass; a $ makes the folder
        // invalid.
        assertTrue(Tools.isValidAndNotEmptyProjectFolder("/home/me/packs"));
        assertTrue(Tools.isValidAndNotEmptyProjectFolder("C:/work/packs"));
        assertFalse(Tools.isValidAndNotEmptyProjectFolder("/home/me/pack$"));
        assertFalse(Tools.isValidAndNotEmptyProjectFolder(""));
    }

    @Test
    void typesConvertBothWaysAndPathsKeepTheirEnd() {
        // Displayed String maps to stringRW, while stored string is shown as read-only; hex
        // survives the round trip, and an unknown label such as Float maps to "".
        assertEquals("stringRW", Tools.typeDisplayedToType("String"));
        assertEquals("String(Read-Only)", Tools.typeToTypeDisplayed("string"));
        assertEquals("hex", Tools.typeDisplayedToType(Tools.typeToTypeDisplayed("hex")));
        assertEquals("", Tools.typeDisplayedToType("Float"));

        // With limit 11, /a/b/c/project (14 characters) becomes .../project, keeping the last
        // segment; /a/project (10 characters) fits and is returned unchanged.
        assertEquals(".../project", Tools.shortenProjectPath("/a/b/c/project", 11));
        assertEquals("/a/project", Tools.shortenProjectPath("/a/project", 11));
    }
}
