/*
 * Checks that the MX welcome screen reports whether the project's header template exists and that
 * its remove button deletes that file. A project "demo" with pack name "mypack" is created in a
 * temporary folder; the screen is loaded from FXML without keeping its controller, and the test
 * reads its labels. It is loaded again after the template is written, and the project is closed
 * after each test.
 */
package com.st.configurator.view.mx;

import static com.st.configurator.FxTestSupport.onFx;
import static com.st.configurator.FxTestSupport.runFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SubRightWelcomeControllerTest {

    @TempDir
    Path dir;

    static void newProject(Path dir) throws Exception {
        UiProject uiProject = new UiProject();
        uiProject.setProjectName("demo");
        uiProject.setProjectPath(dir.toString());
        // An empty list, printed as "[]", is the expected result of creating the project.
        assertEquals("[]", AppController.getProject().createProjectFromScratch(uiProject, "Vendor", "mypack", "1.0.0", false).toString());
    }

    @AfterEach
    void tearDown() {
        AppController.getProject().closeProject();
    }

    private static Parent load() throws Exception {
        return onFx(() -> FXMLLoader.load(SubRightWelcomeControllerTest.class.getResource("/fxml/mx/subRightWelcome.fxml")));
    }

    private static String text(Parent root, String id) {
        return ((Label) root.lookup(id)).getText();
    }

    @Test
    void statusFollowsTemplatesFolder() throws Exception {
        newProject(dir);
        Parent root = load();
        assertEquals("No template selected", text(root, "#lblInfoTemplateH"));

        // The header template name embeds the pack name, here "mypack"; only this file is written,
        // so the C template label stays at "No template selected".
        Path header = Paths.get(AppController.getProject().getTemplateDirectory(), "app_mypack_h.ftl");
        Files.writeString(header, "h");
        // The first root is not consulted again; a new load is what shows the written file.
        Parent reloaded = load();
        assertEquals("Template available", text(reloaded, "#lblInfoTemplateH"));
        assertEquals("No template selected", text(reloaded, "#lblInfoTemplateC"));
        assertTrue(reloaded.lookup("#btnRemoveTemplateH").isVisible());

        // Removing acts on the same loaded screen: the file is deleted, the label resets and the
        // button hides without a reload.
        runFx(() -> ((Button) reloaded.lookup("#btnRemoveTemplateH")).fire());
        assertFalse(Files.exists(header));
        assertEquals("No template selected", text(reloaded, "#lblInfoTemplateH"));
        assertFalse(reloaded.lookup("#btnRemoveTemplateH").isVisible());
    }
}
