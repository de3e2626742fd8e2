/*
 * Drives the new-project, new-from-pack and clone pop-ups through their FXML screens, then checks
 * the shared project state they change through AppController. The show helper loads a screen on
 * the FX thread and returns its root, so tests find controls by fx:id and act on them inside
 * runFx. The clone test builds on the project created just before it, adds an untracked file,
 * clones, and then deletes the first project. Generation must still succeed, which shows the clone
 * depends only on its own folder.
 */
package com.st.configurator.view;

import static com.st.configurator.FxTestSupport.answerDialog;
import static com.st.configurator.FxTestSupport.onFx;
import static com.st.configurator.FxTestSupport.runFx;
import static org.junit.jupiter.api.Assertions.*;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiPackFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PopNewProjectFromScratchControllerTest {

    @TempDir
    File tmp;

    /**
     * Creates the main stage first when no root scene is loaded yet. The controller is cast to
     * MovableSizableWindow, so this helper only works for screens whose controller is one.
     */
    private static Parent show(String fxml) throws Exception {
        return onFx(() -> {
            if (AppController.getRootScene() == null) {
                AppController.loadStage(new Stage());
            }
            FXMLLoader loader = new FXMLLoader(PopNewProjectFromScratchControllerTest.class.getResource(fxml));
            Parent parent = loader.load();
            ((MovableSizableWindow) loader.getController()).createStage(parent).show();
            return parent;
        });
    }

    @Test
    void createShowsTheProjectAndChangesMarkTheLabel() throws Exception {
        // Closes any project left open by another test, so creation starts with none open.
        AppController.getProject().closeProject();
        Parent root = show("/fxml/popNewProjectFromScratch.fxml");
        Button create = (Button) root.lookup("#btnCreate");
        // Pairs of fx:id and value; release version 1.0 is filled in first to check the button
        // state.
        String[][] fields = {{"#txtProjectDirectoryName", "p1"}, {"#txtParentFolder", tmp.getPath()},
            {"#txtPackVendor", "Vend"}, {"#txtPackName", "Pk"}, {"#txtReleaseVersion", "1.0"}};
        runFx(() -> {
            for (String[] field : fields) {
                ((TextField) root.lookup(field[0])).setText(field[1]);
            }
            // With 1.0 the Create button stays disabled, and changing it to 1.0.0 enables it.
            assertTrue(create.isDisable());
            ((TextField) root.lookup("#txtReleaseVersion")).setText("1.0.0");
            assertFalse(create.isDisable());
            create.fire();
        });
        // The new project folder is the parent folder joined with the directory name.
        assertEquals(new File(tmp, "p1").getPath(), AppController.getProject().getProjectDirectory());
        RootController rootController = AppController.getRootControllerHandler();
        runFx(() -> {
            String label = rootController.getLblOpenProjectName();
            assertFalse(label.isEmpty());
            // Setting the unsaved flag appends " *" to the project label, and clearing it restores
            // the plain label.
            AppController.setProjectNotSaved(true);
            assertEquals(label + " *", rootController.getLblOpenProjectName());
            AppController.setProjectNotSaved(false);
            assertEquals(label, rootController.getLblOpenProjectName());
        });
    }

    @Test
    void createFromPackThenCloneWithThePopUps() throws Exception {
        AppController.getProject().closeProject();
        Parent root = show("/fxml/popNewProject.fxml");
        runFx(() -> {
            ((TextField) root.lookup("#txtPdscFile")).setText("src/test/resources/testpack/TestVendor.TestPack.pdsc");
            ((TextField) root.lookup("#txtProjectDirectoryName")).setText("fp");
            ((TextField) root.lookup("#txtParentFolder")).setText(tmp.getPath());
            ((Button) root.lookup("#btnCreate")).fire();
        });
        // The vendor read from the test pack becomes the model's vendor, and a DRV_MODE parameter
        // exists after creation.
        assertEquals("TestVendor", AppController.getPdscRoot().getPackVendor());
        assertNotNull(AppController.getMxRoot().getUiParameter("DRV_MODE"));
        String firstDir = AppController.getProject().getProjectDirectory();
        // The untracked file's source lies inside the first project, so the clone has to relocate
        // it as well.
        AppController.getPdscRoot().getPdscUntrackedFiles().addUntrackedFile(
                new UiPackFile(firstDir + File.separator + "templates", "CubeMX/more"));
        Parent clone = show("/fxml/popCloneProject.fxml");
        runFx(() -> {
            ((TextField) clone.lookup("#txtParentFolder")).setText(tmp + "/bad*");
            assertTrue(clone.lookup("#btnClone").isDisable());
            ((TextField) clone.lookup("#txtParentFolder")).setText(tmp.getPath());
            ((TextField) clone.lookup("#txtProjectDirectoryName")).setText("fp2");
            // The click is delivered with fireEvent as a single primary-button MOUSE_CLICKED
            // event, not through fire.
            clone.lookup("#btnClone").fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
        });
        // answerDialog(true) accepts the dialog, whose text must contain "successfull" as spelled.
        assertTrue(answerDialog(true).contains("successfull"));
        assertEquals(new File(tmp, "fp2").getPath(), AppController.getProject().getProjectDirectory());
        // every source of the clone lies in its own folder: it builds without the first project
        List<String> sources = new ArrayList<>();
        AppController.getPdscRoot().getTrackedFilesList().forEach(file -> sources.add(file.getName()));
        AppController.getPdscRoot().getPdscUntrackedFiles().getUntrackedFilesList().forEach(file -> sources.add(file.getSource()));
        // Tracked and untracked sources together total seven.
        assertEquals(7, sources.size());
        sources.forEach(source -> assertTrue(source.startsWith(new File(tmp, "fp2") + File.separator), source));
        // Generation runs with the first project's folder deleted, so any source still pointing
        // there would show up as an error.
        FileUtils.deleteDirectory(new File(firstDir));
        assertEquals(List.of(), AppController.getProject().generatePack());
    }
}
