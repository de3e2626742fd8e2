/*
 * Fills the template details screen for a project with modes, two parameters and a condition,
 * applies it, and reads the stored template back from the MX root by name and mode. It checks the
 * argument map and stored fields, and that moving the screen to another mode saves no arguments
 * there. It checks that editing a template loaded from the model keeps fields the screen does not
 * show. A second new template with the same name and mode must be refused through a dialog,
 * leaving the first entry's arguments unchanged.
 */
package com.st.configurator.view.mx;

import static com.st.configurator.FxTestSupport.answerDialog;
import static com.st.configurator.FxTestSupport.runFx;
import static com.st.configurator.FxTestSupport.runFxLater;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiParameter;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@SuppressWarnings("unchecked")
class SubRightCustomtemplatedetailsControllerTest {

    @TempDir
    Path dir;

    @AfterEach
    void tearDown() {
        AppController.getProject().closeProject();
    }

    /** Opens a new template and fills it: mode Device Drv, template drv_c.ftl, condition C1. */
    private static Parent filledNewTemplate() throws Exception {
        // Reuses the loader from SubRightPlatformsettingdetailsControllerTest; init gets a config
        // file with an empty name, so the screen starts as a new template.
        Parent root = SubRightPlatformsettingdetailsControllerTest.load("/fxml/mx/subRightCustomtemplatedetails.fxml",
                c -> ((SubRightCustomtemplatedetailsController) c).init(new UiConfigFile("")));
        runFx(() -> {
            ((TextField) root.lookup("#tfTemplateName")).setText("tpl1");
            ((ComboBox<String>) root.lookup("#cbMode")).setValue("Device Drv");
            ((ComboBox<String>) root.lookup("#cbTemplatefile")).setValue("drv_c.ftl");
            ((ComboBox<String>) root.lookup("#cbCondition")).setValue("C1");
            ((TextField) root.lookup("#tfGeneratedFileName")).setText("out");
            ((TextArea) root.lookup("#txtADescription")).setText("Generated config");
            root.applyCss();
        });
        return root;
    }

    @Test
    void templateWithArgumentsRoundTripsAndDuplicateIsRefused() throws Exception {
        SubRightPlatformsettingdetailsControllerTest.newProjectWithModes(dir);
        // Two stringRW parameters in tab T, group G, each tied to Device Drv with Always; each
        // must be added without errors.
        for (String name : List.of("SPEED", "SIZE")) {
            UiParameter parameter = new UiParameter(name);
            parameter.setType("stringRW");
            parameter.setDefaultValue("1");
            parameter.setTab("T");
            parameter.setGroup("G");
            parameter.setModeCondition("Device Drv", AppController.getMxConditions().getUiCondition("Always"));
            assertEquals(List.of(), AppController.getMxRoot().updateParameter(parameter, true));
        }
        // C1 has the expression Device_Drv and is the condition chosen on the screen.
        AppController.getMxConditions().addCondition("C1", "Device_Drv");

        Parent root = filledNewTemplate();
        runFx(() -> {
            VBox parameters = (VBox) root.lookup("#vBoxParameters");
            VBox comments = (VBox) root.lookup("#vBoxComments");
            // index 0 of both boxes is the header
            for (int i = 1; i <= 2; i++) {
                ((CheckBox) parameters.getChildren().get(i)).setSelected(true);
                ((TextField) comments.getChildren().get(i)).setText("arg" + i);
            }
            assertFalse(root.lookup("#btnApply").isDisabled());
            ((Button) root.lookup("#btnApply")).fire();
        });
        UiConfigFile back = AppController.getMxRoot().getUiConfigFile("tpl1", "Device Drv");
        // The arguments map each selected parameter's name to its comment.
        assertEquals(Map.of("SPEED", "arg1", "SIZE", "arg2"), back.getArgumentList());
        // The generated name out is stored as App/out.c with category source, alongside the chosen
        // template and description.
        assertEquals(List.of("C1", "App/out.c", "source", "drv_c.ftl", "Generated config"), List.of(back.getUiCondition().getName(),
                back.getFileName(), back.getCategory(), back.getTemplate(), back.getDescription()));
        // the same screen moved to a mode without those parameters saves none of them there
        runFx(() -> {
            ((ComboBox<String>) root.lookup("#cbMode")).setValue("Device Led");
            ((Button) root.lookup("#btnApply")).fire();
        });
        // Device Led has no such parameters, so the template stored under that mode has an empty
        // argument map.
        assertEquals(Map.of(), AppController.getMxRoot().getUiConfigFile("tpl1", "Device Led").getArgumentList());

        // editing the description keeps the destination folder and version the screen does not show
        back.setDestinationFolder("Inc");
        back.setVersion("1.0.0");
        assertEquals(List.of(), AppController.getMxRoot().updateMxConfigFile(back, false));
        // The screen is reloaded from the stored entry, so applying works on those hidden values.
        Parent edit = SubRightPlatformsettingdetailsControllerTest.load("/fxml/mx/subRightCustomtemplatedetails.fxml",
                c -> ((SubRightCustomtemplatedetailsController) c).init(AppController.getMxRoot().getUiConfigFile("tpl1", "Device Drv")));
        runFx(() -> {
            ((TextArea) edit.lookup("#txtADescription")).setText("Edited");
            ((Button) edit.lookup("#btnApply")).fire();
        });
        UiConfigFile edited = AppController.getMxRoot().getUiConfigFile("tpl1", "Device Drv");
        assertEquals(List.of("Edited", "Inc", "1.0.0"), List.of(edited.getDescription(), edited.getDestinationFolder(), edited.getVersion()));

        Parent second = filledNewTemplate();
        // Queued with runFxLater, because applying raises a dialog that the test thread answers
        // next.
        runFxLater(() -> ((Button) second.lookup("#btnApply")).fire());
        assertTrue(answerDialog(true).contains("already exists"));
        // The refused apply leaves the existing entry's two arguments untouched.
        assertEquals(2, AppController.getMxRoot().getUiConfigFile("tpl1", "Device Drv").getArgumentList().size());
    }
}
