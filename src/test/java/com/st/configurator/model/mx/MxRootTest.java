/*
 * Exercises the mode model in three areas. The first is reversible name normalization and naming
 * modes from component parts. The second is adding a mode for each component that lacks one. The
 * third is a full save-then-load round trip of modes, conditions, a parameter, a platform setting
 * and a config file through the modes and configs XML files. Every test first closes any open
 * project so modes and conditions from earlier tests do not leak in.
 */
package com.st.configurator.model.mx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiFile;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.configurator.exchange.UiProject;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MxRootTest {

    private final MxRoot mxRoot = AppController.getMxRoot();
    private final MxConditions conditions = AppController.getMxConditions();

    @BeforeEach
    void reset() {
        AppController.getProject().closeProject();
    }

    /**
     * Appends straight into the live modes list, so a test can plant modes under chosen real names
     * without a component behind them.
     */
    private MxMode addMode(String realName) {
        MxMode mxMode = new MxMode(new RefMode(realName));
        mxRoot.getMxModesList().add(mxMode);
        return mxMode;
    }

    private static Component component(String bundle, String cclass, String group, String sub) {
        Component component = new Component();
        component.setCbundle(bundle);
        component.setCclass(cclass);
        component.setCgroup(group);
        component.setCsub(sub);
        return component;
    }

    /**
     * modeConditions is read in pairs, mode name then condition name; ("B C G", "C1", "Other",
     * "Never") sets two mode conditions, and an odd count makes modeConditions[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private UiParameter parameter(String name, String... modeConditions) {
        UiParameter ui = new UiParameter(name);
        ui.setType("list");
        ui.setDefaultValue("v1");
        ui.setTab("My tab");
        ui.setGroup("My group");
        ui.setPossibleValuesList(Arrays.asList(new UiPossibleValue("v1", "First"), new UiPossibleValue("v2", "Second")));
        for (int i = 0; i < modeConditions.length; i += 2) {
            ui.setModeCondition(modeConditions[i], conditions.getUiCondition(modeConditions[i + 1]));
        }
        return ui;
    }

    @Test
    void normalizeIsReversibleAndModeNamesShowTheirParts() {
        // The samples cover spaces, punctuation, a doubled underscore, non-ASCII letters and the
        // empty string. Each must normalize to letters, digits and underscores only, and map back
        // unchanged.
        for (String text : Arrays.asList("Board Support", "a.b-c+d/e:f_g", "x__1_2", "\u00e9t\u00e9 \u20ac", "")) {
            String normalized = MxPackages.normalizePdscString(text);
            assertTrue(normalized.matches("[A-Za-z0-9_]*"), normalized);
            assertEquals(text, MxPackages.unnormalizePdscString(normalized));
        }
        // The mode's display name shows bundle, class, group and sub separated by spaces, as in
        // "My Bundle Board Support LED.1 io-x"; an empty bundle and sub drop out, giving "Device
        // Startup".
        String realName = MxRoot.getModeRealName(component("My Bundle", "Board Support", "LED.1", "io-x"));
        assertEquals("My Bundle Board Support LED.1 io-x", new MxMode(new RefMode(realName)).getMxModeName());
        String noBundle = MxRoot.getModeRealName(component("", "Device", "Startup", ""));
        assertEquals("Device Startup", new MxMode(new RefMode(noBundle)).getMxModeName());
    }

    @Test
    void addMissingModesAddsOneModePerComponentWithout() {
        PdscPackages pdscPackages = new PdscPackages();
        pdscPackages.setComponentList(Arrays.asList(component("B", "C1", "G", ""), component("", "C2", "G", "S")));
        AppController.getPdscRoot().populate(pdscPackages);
        // The mode for the first component already exists, so only "C2 G S" is added. Calling
        // addMissingModes twice checks that no duplicate appears, leaving 2.
        addMode(MxRoot.getModeRealName(component("B", "C1", "G", "")));
        mxRoot.addMissingModes();
        mxRoot.addMissingModes();
        assertEquals(2, mxRoot.getMxModesList().size());
        assertNotNull(mxRoot.getMxMode("C2 G S"));
        // Modes that were only added, with no parameters or settings, do not count as mode
        // content.
        assertFalse(mxRoot.hasModeContent());
    }

    @Test
    void saveThenLoadGivesTheSameModel(@TempDir Path tmp) throws Exception {
        UiProject uiProject = new UiProject("prj", tmp.toString());
        assertEquals(List.of(), AppController.getProject().createProjectFromScratch(uiProject, "V", "P", "1.0.0", false));
        // drv_c.ftl is written into the template directory before the filter and the config file
        // below name it.
        Files.createDirectories(Path.of(AppController.getProject().getTemplateDirectory()));
        Files.writeString(Path.of(AppController.getProject().getTemplateDirectory(), "drv_c.ftl"), "x");
        // Clears the modes created with the project, so only the two modes added next take part.
        mxRoot.closeProject();
        addMode("BJjCCcG");
        addMode("Other");
        conditions.addCondition("C1", "X & !Y");
        conditions.addCondition("C2", "Z | W");
        // P1 gets condition C1 in mode "B C G" and Never in Other; its stored form is fetched
        // below for comparison after reloading.
        mxRoot.updateParameter(parameter("P1", "B C G", "C1", "Other", "Never"), true);

        UiPlatformSetting setting = new UiPlatformSetting("PS1");
        setting.setApi("BSP_BUS_DRIVER");
        UiFilter filter = new UiFilter(0);
        filter.setIpName("I2C");
        filter.setModeName("I2C_Master");
        filter.setComment("bus");
        filter.setDescription("the bus");
        filter.addUiFile(new UiFile("drv_c.ftl", "template"));
        setting.addUiFilter(filter);
        setting.setModeCondition("B C G", conditions.getUiCondition("C2"));
        setting.setModeCondition("Other", conditions.getUiCondition("Always"));
        // The first update adds PS1 with no errors. Repeating it with the same null previous name
        // returns one error, as PS1 is then already present.
        assertTrue(mxRoot.updatePlatformSetting(setting, null).isEmpty());
        assertEquals(1, mxRoot.updatePlatformSetting(setting, null).size());

        // The config file uses condition C1, passes arguments P1 and P2, and belongs to mode "B C
        // G" with destination folder Target/; that folder is checked again after the round trip.
        UiConfigFile template = new UiConfigFile("cfg", "desc", "drv_c.ftl", "Target/out.c", "source", "1.0",
                conditions.getUiCondition("C1"), Map.of("P1", "first", "P2", "second"), "B C G", "Target/");
        assertTrue(mxRoot.updateMxConfigFile(template, true).isEmpty());
        UiParameter savedParameter = mxRoot.getUiParameter("P1");
        UiPlatformSetting savedSetting = mxRoot.getUiPlatformSetting("PS1");

        File modes = tmp.resolve("mx/V.P_Modes.xml").toFile();
        File configs = tmp.resolve("mx/V.P_Configs.xml").toFile();
        mxRoot.save(modes, configs);
        // Closing drops the conditions too, as the null lookup of C1 shows, so anything found
        // after load comes from the saved files.
        mxRoot.closeProject();
        assertNull(conditions.getMxCondition("C1"));
        mxRoot.load(modes, configs);

        assertEquals(2, mxRoot.getMxModesList().size());
        assertTrue(mxRoot.getUiParameter("P1").uiParameterIsEqual(savedParameter));
        UiPlatformSetting loadedSetting = mxRoot.getUiPlatformSetting("PS1");
        assertEquals(savedSetting.toString(), loadedSetting.toString());
        assertEquals("drv_c.ftl", loadedSetting.getUiFiltersList().get(0).getUiFilesList().get(0).getName());
        UiConfigFile loaded = mxRoot.getUiConfigFile("cfg", "B C G");
        assertTrue(loaded.uiConfigFileIsEqual(template));
        assertEquals("Target/", loaded.getDestinationFolder());
        // C2 is only found again because load rebuilt it from the XML.
        assertEquals("Z | W", conditions.getUiCondition("C2").getExpression());
    }
}
