/*
 * Tests the platform setting details screen with its real FXML against a project created from
 * scratch in a temporary folder. newProjectWithModes builds that project with two components of
 * class "Device" in groups "Drv" and "Led", which give the modes "Device Drv" and "Device Led",
 * and writes the template drv_c.ftl into the template folder. newSetting then loads the screen for
 * a new UiPlatformSetting that is "Always" in every mode. Each test edits a filter on the FX
 * thread, follows the Apply button state and checks what reached the MX modes; the project is
 * closed after each test.
 */
package com.st.configurator.view.mx;

import static com.st.configurator.FxTestSupport.onFx;
import static com.st.configurator.FxTestSupport.runFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.mx.MxMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SubRightPlatformsettingdetailsControllerTest {

    /**
     * A new temporary folder per test serves as the project path.
     */
    @TempDir
    Path dir;

    /**
     * The main window, an inert left view, a project with modes "Device Drv" and "Device Led" and
     * the template drv_c.ftl.
     */
    static void newProjectWithModes(Path dir) throws Exception {
        runFx(() -> {
            // The main window is loaded anew on each call and its left view replaced before the
            // project is built.
            AppController.loadStage(new Stage());
            AppController.setLeftViewtabsControllerHandler(new SubLeftViewtabsController());
        });
        AppController.getProject().closeProject();
        // createProjectFromScratch is expected to return an empty list here.
        assertEquals(List.of(), AppController.getProject().createProjectFromScratch(new UiProject("p", dir.toString()), "V", "P", "1.0.0", false));
        for (String group : List.of("Drv", "Led")) {
            Component component = new Component();
            component.setCclass("Device");
            component.setCgroup(group);
            // Each component registration is expected to return an empty list; addMissingModes
            // then turns the two groups into the two modes.
            assertEquals(List.of(), AppController.getPdscRoot().getPdscComponents().updateComponent(component, null));
        }
        AppController.getMxRoot().addMissingModes();
        // The template only has to exist, hence the content "x"; being the single file, it becomes
        // the first check box that tickTemplate ticks.
        Path template = Path.of(AppController.getProject().getTemplateDirectory(), "drv_c.ftl");
        Files.createDirectories(template.getParent());
        Files.writeString(template, "x");
    }

    /** Loads a right-hand screen in a scene (so that scroll panes show their content). */
    static Parent load(String fxml, java.util.function.Consumer<Object> init) throws Exception {
        return onFx(() -> {
            FXMLLoader loader = new FXMLLoader(SubRightPlatformsettingdetailsControllerTest.class.getResource(fxml));
            Parent root = loader.load();
            // The scene is never shown; it gives the root a scene so applyCss below can build
            // skins, which lookups into scroll-pane content depend on.
            new Scene(root);
            init.accept(loader.getController());
            root.applyCss();
            return root;
        });
    }

    private static Parent newSetting() throws Exception {
        UiPlatformSetting ui = new UiPlatformSetting("");
        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            // Every mode gets "Always", so an applied setting reaches every mode, as the first
            // test checks.
            ui.setModeCondition(mxMode.getMxModeName(), AppController.getMxConditions().getUiCondition("Always"));
        }
        return load("/fxml/mx/subRightPlatformsettingdetails.fxml", c -> ((SubRightPlatformsettingdetailsController) c).init(ui));
    }

    @SuppressWarnings("unchecked")
    private static ComboBox<String> combo(Parent root, String id) {
        return (ComboBox<String>) root.lookup(id);
    }

    private static void addFilter(Parent root) {
        ((Button) root.lookup("#btnAddFilter")).fire();
        // CSS is applied again so the new filter row's controls can be found by lookup.
        root.applyCss();
    }

    private static void tickTemplate(Parent root, boolean selected) {
        ((CheckBox) ((VBox) root.lookup("#vBoxTemplateList")).getChildren().get(0)).setSelected(selected);
    }

    @AfterEach
    void tearDown() {
        AppController.getProject().closeProject();
    }

    @Test
    void filterAppliedThroughScreenReachesEveryMode() throws Exception {
        newProjectWithModes(dir);
        Parent root = newSetting();
        Node apply = root.lookup("#btnApply");
        runFx(() -> {
            ((TextField) root.lookup("#tfName")).setText("Bus one");
            // A name alone is not enough: Apply stays disabled until a filter exists.
            assertTrue(apply.isDisabled(), "no filter yet");
            addFilter(root);
            // Choosing the IP "I2C" also fills the mode name with "I2C", as asserted next.
            combo(root, "#cbIpName").setValue("I2C");
            assertEquals("I2C", combo(root, "#cbModeName").getValue());
            ((TextField) root.lookup("#tfComment")).setText("sensor bus");
            ((CheckBox) root.lookup("#chkMXTemplate")).fire();
            tickTemplate(root, true);
            assertFalse(apply.isDisabled());
            ((Button) apply).fire();
            // Once applied nothing is pending, so Apply is disabled again.
            assertTrue(apply.isDisabled(), "applied");
        });
        // Each mode gets its own copy of the setting, and each carries drv_c.ftl as the filter's
        // first file.
        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            UiFilter filter = mxMode.getMxPlatformSettingsList().get(0).getUiPlatformSetting().getUiFiltersList().get(0);
            assertEquals("drv_c.ftl", filter.getUiFilesList().get(0).getName());
        }
        UiPlatformSetting back = AppController.getMxRoot().getUiPlatformSetting("Bus one");
        // The API combo is never touched in this test, yet the stored setting carries
        // BSP_BUS_DRIVER.
        assertEquals("BSP_BUS_DRIVER", back.getApi());
        assertEquals("Always", back.getModeConditionList().get("Device Led").getName());
        UiFilter filter = back.getUiFiltersList().get(0);
        assertEquals(List.of("I2C", "I2C", "sensor bus", 1), List.of(filter.getIpName(), filter.getModeName(), filter.getComment(), filter.getUiFilesList().size()));
    }

    @Test
    void unknownFilterNeedsTemplate() throws Exception {
        newProjectWithModes(dir);
        Parent root = newSetting();
        Node apply = root.lookup("#btnApply");
        runFx(() -> {
            ((TextField) root.lookup("#tfName")).setText("Custom");
            // With the "Unknown" API the IP combo becomes editable, so IP and mode names are typed
            // into the combo editors.
            combo(root, "#comboBoxApi").setValue("Unknown");
            addFilter(root);
            assertTrue(combo(root, "#cbIpName").isEditable());
            combo(root, "#cbIpName").getEditor().setText("MYIP");
            combo(root, "#cbModeName").getEditor().setText("Mode 1");
            ((TextField) root.lookup("#tfComment")).setText("typed");
            // A typed filter without a ticked template keeps Apply disabled.
            assertTrue(apply.isDisabled(), "no template");
            tickTemplate(root, true);
            assertFalse(apply.isDisabled());
            ((Button) root.lookup("#vbContainer").lookup("#btnDelete")).fire();
        });
        // With its only filter removed the setting cannot be applied, and since Apply was never
        // fired no mode holds a platform setting.
        assertTrue(apply.isDisabled(), "filter removed");
        assertTrue(AppController.getMxRoot().getMxMode("Device Drv").getMxPlatformSettingsList().isEmpty());
    }
}
