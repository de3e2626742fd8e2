/*
 * Drives the pack taxonomy form through its FXML view on the FX thread and checks the descriptions
 * it writes into the shared PDSC root that AppController holds. The main stage is loaded once
 * before the test, the project is closed so the taxonomy starts empty, and then one entry is
 * added, edited and finally re-added to trigger the duplicate dialog.
 */
package com.st.configurator.view.pack;

import static com.st.configurator.FxTestSupport.answerDialog;
import static com.st.configurator.FxTestSupport.runFx;
import static com.st.configurator.FxTestSupport.runFxLater;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.common.Description;
import com.st.configurator.controller.AppController;

import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The taxonomy table and its form, on the FX thread.
 */
class SubTaxonomyControllerTest {

    /**
     * Writes class, group and text into the form's three fields, found by their FXML ids.
     */
    private static void fill(Parent root, String cclass, String cgroup, String text) {
        ((TextField) root.lookup("#tfClass")).setText(cclass);
        ((TextField) root.lookup("#tfGroup")).setText(cgroup);
        ((TextField) root.lookup("#tfText")).setText(text);
    }

    @BeforeAll
    static void mainWindow() throws Exception {
        // Builds the main stage once, on the FX thread, before any test runs.
        runFx(() -> AppController.loadStage(new javafx.stage.Stage()));
    }

    @Test
    void addsEditsAndRefusesAnExistingClassAndGroup() throws Exception {
        // A one-slot array lets the lambda hand the loaded root back to the later assertions.
        Parent[] root = new Parent[1];
        runFx(() -> {
            // Closing the project first keeps entries from earlier runs out, so the size checks
            // expect exactly one.
            AppController.getPdscRoot().closeProject();
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subTaxonomy.fxml"));
                root[0] = loader.load();
                SubTaxonomyController ctrl = loader.getController();
                ctrl.update();
                fill(root[0], "Device", "Startup", "Startup files");
                ctrl.setDoc("/src/doc/startup.txt", "Doc/startup.txt");
                ((Button) root[0].lookup("#btnApply")).fire();
                // editing the row keeps its class and group: not a duplicate
                ((TableView<?>) root[0].lookup("#tvTaxonomy")).getSelectionModel().select(0);
                ((TextField) root[0].lookup("#tfText")).setText("Start-up files");
                ((Button) root[0].lookup("#btnApply")).fire();
                fill(root[0], "Device", "Startup", "Again");
            } catch (Exception e) {
                // Wraps the checked exceptions from loading so they can leave the lambda.
                throw new IllegalStateException(e);
            }
        });
        List<Description> list = AppController.getPdscRoot().getPdscTaxonomy().getTaxonomyDescriptionsList(true);
        assertEquals(1, list.size());
        assertEquals("Start-up files", list.get(0).getTextDescription());
        // The two setDoc arguments are stored joined by "::".
        assertEquals("/src/doc/startup.txt::Doc/startup.txt", list.get(0).getDoc());

        // the form was emptied by the edit: a new description with the same class and group
        runFxLater(() -> ((Button) root[0].lookup("#btnApply")).fire());
        // The click goes through runFxLater instead of runFx, so the test can go on and answer the
        // dialog it opens.
        assertTrue(answerDialog(true).contains("already exists"));
        // The refused entry leaves the list at one.
        assertEquals(1, AppController.getPdscRoot().getPdscTaxonomy().getTaxonomyDescriptionsList(true).size());
    }
}
