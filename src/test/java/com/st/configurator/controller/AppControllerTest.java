/*
 * Drives the application controller on the JavaFX thread. One test loads the main stage with no
 * project open and checks that the home pane's recent-projects table is present. The other creates
 * two projects, then fires the remove button in the table. It checks that the newest project
 * leaves the table, the project list and the recent menu.
 */
package com.st.configurator.controller;

import static com.st.configurator.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.exchange.UiProject;
import com.st.configurator.view.UITableRecentProjects;

import java.io.File;
import java.nio.file.Path;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.MenuButton;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppControllerTest {

    @TempDir
    Path tmp;

    @Test
    void startShowsTheMainWindowOnTheHomePane() throws Exception {
        // Closing first makes the no-project-open assertion hold even when an earlier test left a
        // project open in the shared controller.
        AppController.getProject().closeProject();
        Stage stage = onFx(() -> {
            Stage s = new Stage();
            AppController.loadStage(s);
            return s;
        });
        // The assertions run inside onFx because stage and node state must be read on the FX
        // thread; any failure there is rethrown on the test thread by onFx.
        onFx(() -> {
            assertTrue(stage.isShowing());
            assertNotNull(AppController.getRootControllerHandler().getRootContainer().lookup("#tvRecent"));
            assertFalse(AppController.isProjectOpen());
            stage.close();
            return null;
        });
    }

    @Test
    void removingARecentProjectTakesItOutOfTableMenuAndPreferences() throws Exception {
        for (String name : new String[] {"first", "second"}) {
            assertTrue(AppController.getProject().createProjectFromScratch(
                    new UiProject(name, tmp.toString()), "Acme", name, "1.0.0", false).isEmpty());
        }
        AppController.getProject().closeProject();
        String second = new File(tmp.toFile(), "second").getPath();
        // After creating "first" and then "second", index 0 holds the latest one, so "second" is
        // expected at the top.
        assertEquals(second, AppController.getProject().getProjectsList().get(0));

        onFx(() -> {
            Stage stage = new Stage();
            AppController.loadStage(stage);
            Node container = AppController.getRootControllerHandler().getRootContainer();
            @SuppressWarnings("unchecked")
            TableView<UITableRecentProjects> table = (TableView<UITableRecentProjects>) container.lookup("#tvRecent");
            MenuButton recent = (MenuButton) stage.getScene().lookup("#menuRecent");
            int menuItems = recent.getItems().size();
            assertEquals(second, table.getItems().get(0).getPath());
            // Layout is forced so the table builds its row cells; the remove button lives in a
            // cell, so looking it up before layout may find no node.
            table.layout();

            ((Button) table.lookup(".remove-button")).fire();

            assertFalse(table.getItems().stream().anyMatch(row -> row.getPath().equals(second)));
            assertFalse(AppController.getProject().getProjectsList().contains(second));
            assertEquals(menuItems - 1, recent.getItems().size());
            stage.close();
            return null;
        });
    }
}
