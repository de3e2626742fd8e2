/*
 * Tests the pack view with its real FXML together with the pop-ups it opens for releases, license
 * and file targets, components and examples. Each Apply is checked against the PDSC model in
 * AppController, the unsaved flag and the view's tables. setUp loads the main window if none
 * exists, closes the project, clears the unsaved flag, loads subPdscView.fxml and registers its
 * controller with AppController. load keeps each controller in its root's properties under "ctrl",
 * so a test gets it back from the node. Actions that raise an error dialog run through runFxLater
 * and their dialog is answered with answerDialog, which returns its text.
 */
package com.st.configurator.view.pack;

import static com.st.configurator.FxTestSupport.answerDialog;
import static com.st.configurator.FxTestSupport.onFx;
import static com.st.configurator.FxTestSupport.runFx;
import static com.st.configurator.FxTestSupport.runFxLater;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.releases.Release;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.mx.MxRoot;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.CubeRulesManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.apache.commons.io.FilenameUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The pack view, its file-target pop-up and the component pop-up, with their real FXML.
 */
class SubPdscViewControllerTest {

    /**
     * New temporary folder per test; file() writes source files under its "src" subfolder.
     */
    @TempDir
    Path tmp;
    private Parent root;
    private SubPdscViewController view;

    @BeforeEach
    void setUp() throws Exception {
        runFx(() -> {
            // The main window is loaded only when AppController has no root scene yet.
            if (AppController.getRootScene() == null) {
                AppController.loadStage(new Stage());
            }
            AppController.getProject().closeProject();
            AppController.setProjectNotSaved(false);
            Parent scroll = load("/fxml/pack/subPdscView.fxml");
            // load returns only the root, so the controller is read back from the "ctrl" property.
            view = (SubPdscViewController) scroll.getProperties().get("ctrl");
            // The loaded root is a ScrollPane; lookups go through its content because, with no
            // scene or skin, the scroll pane's children do not include it.
            root = (Parent) ((ScrollPane) scroll).getContent();
            // Registered with AppController so that pop-ups that report to the pack view reach
            // this one, such as the component table tvItems checked later.
            AppController.setSubPdscViewController(view);
            view.update();
        });
    }

    private static Parent load(String path) {
        try {
            FXMLLoader loader = new FXMLLoader(SubPdscViewControllerTest.class.getResource(path));
            Parent parent = loader.load();
            parent.getProperties().put("ctrl", loader.getController());
            return parent;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Node> T find(Parent parent, String id) {
        // Ids are passed without '#'; the cast is unchecked and a missing id returns null.
        return (T) parent.lookup("#" + id);
    }

    private static Parent show(Stage stage) {
        // Shows the stage and returns its root; it is called on the FX thread.
        stage.show();
        return stage.getScene().getRoot();
    }

    /** The file-target pop-up binds its buttons to mouse clicks. */
    private static void click(Node node) {
        // No button-down or modifier flag is set; only the last flag, stillSincePress, is true.
        node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, false, false, false, false, false, true, null));
    }

    private File file(String name) throws Exception {
        // Each file holds its own name and lies in tmp/src, so its source path ends in
        // "src/<name>".
        File file = tmp.resolve("src").resolve(name).toFile();
        Files.createDirectories(file.getParentFile().toPath());
        Files.writeString(file.toPath(), name);
        return file;
    }

    /** A new component pop-up, shown, with its class and group. */
    private Parent componentPopup(String cclass, String cgroup) {
        Parent pop = load("/fxml/pack/popPackComponent.fxml");
        PopPackComponentController ctrl = (PopPackComponentController) pop.getProperties().get("ctrl");
        // A new component: COMPONENT with NEW_ITEM and no existing item to load.
        ctrl.update(ConfiguratorConstants.COMPONENT, ConfiguratorConstants.NEW_ITEM, null);
        ctrl.createStage(pop).show();
        ((ComboBox<String>) find(pop, "cbClass")).setValue(cclass);
        ((TextField) find(pop, "tfGroup")).setText(cgroup);
        return pop;
    }

    @Test
    void generalAttributesApplyReachesPdscRoot() throws Exception {
        runFx(() -> {
            Button apply = find(root, "btnApply");
            // A freshly updated view has nothing pending, so Apply starts disabled.
            assertTrue(apply.isDisabled());
            ((TextField) find(root, "tfPackVendor")).setText("Acme");
            ((TextField) find(root, "tfPackName")).setText("Pack");
            ((ComboBox<String>) find(root, "cbDcore")).setValue("Cortex-M4");
            assertTrue(view.hasPendingApply());
            assertFalse(apply.isDisabled());
            apply.fire();
            assertTrue(apply.isDisabled());
        });
        UiGeneralAttributes attributes = AppController.getPdscRoot().getUiGeneralAttributes();
        assertEquals("Acme", attributes.getPackVendor());
        assertEquals("Cortex-M4", attributes.getDcore());
        assertFalse(view.hasPendingApply());
        assertTrue(AppController.isProjectNotSaved());

        // A pack name with a space and '!' is refused: the dialog lists the field with its allowed
        // characters and the model keeps "Pack".
        runFxLater(() -> {
            ((TextField) find(root, "tfPackName")).setText("bad name!");
            ((Button) find(root, "btnApply")).fire();
        });
        assertTrue(answerDialog(true).contains("- Pack name: " + ConfiguratorConstants.RESTRICTEDSTRING_VALID_CHARS));
        assertEquals("Pack", AppController.getPdscRoot().getUiGeneralAttributes().getPackName());
    }

    @Test
    void newReleaseIsListedAndASecondOneWithItsVersionIsRefused() throws Exception {
        // Two release pop-ups for the same version 1.1.0 are queued; the second is refused, which
        // leaves one release dated today.
        for (int i = 0; i < 2; i++) {
            runFxLater(() -> {
                try {
                    Parent pop = show(view.loadReleasePopup(null));
                    ((TextField) find(pop, "tfVersion")).setText("1.1.0");
                    ((Button) find(pop, "btnApply")).fire();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        assertTrue(answerDialog(true).contains(ConfiguratorConstants.EXISTING_RELEASE_ERR));
        List<Release> releases = AppController.getPdscRoot().getPdscReleases().getReleasesList();
        assertEquals(1, releases.size());
        assertEquals(List.of("1.1.0", LocalDate.now().toString()), List.of(releases.get(0).getVersion(), releases.get(0).getDate()));
        assertEquals(1, onFx(() -> ((TableView<?>) find(root, "tvReleases")).getItems().size()));
        assertTrue(AppController.isProjectNotSaved());
    }

    @Test
    void fileTargetPopupGivesLicenseAndUntrackedFile() throws Exception {
        File license = file("LICENSE.txt");
        File tool = file("tool.py");
        runFx(() -> {
            try {
                Parent pop = show(view.openLicenseTarget(license));
                TextField target = find(pop, "tfTargetPath");
                // A target holding ':' disables Apply; "docs" then gives "<source path in '/'
                // form>::docs/LICENSE.txt" in the license field.
                target.setText("a:b");
                assertTrue(find(pop, "btnApply").isDisabled());
                target.setText("docs");
                click(find(pop, "btnApply"));
                assertEquals(FilenameUtils.separatorsToUnix(license.toString()) + "::docs/LICENSE.txt",
                        ((TextField) find(root, "tfLicense")).getText());
                assertTrue(view.hasPendingApply());

                // An untracked file is placed through the file tree's own target pop-up; the list
                // shows the target while the model keeps the source as the platform path.
                Parent tree = load("/fxml/pack/subTreeFiles.fxml");
                pop = show(((SubTreeFilesController) tree.getProperties().get("ctrl")).openFileTarget(tool));
                ((TextField) find(pop, "tfTargetPath")).setText("utilities");
                click(find(pop, "btnApply"));
                assertEquals(List.of("utilities/tool.py"), ((ListView<String>) find(tree, "lvUntracked")).getItems());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        UiPackFile untracked = AppController.getPdscRoot().getPdscUntrackedFiles().getUntrackedFilesList().get(0);
        assertEquals(tool.toString(), untracked.getSource());
        assertEquals("utilities/tool.py", untracked.getTarget());
    }

    @Test
    void newComponentWithFilesReachesModelAndMxAndNeedsAGroup() throws Exception {
        File source = file("drv.c");
        File header = file("drv.h");
        // A component without a group is refused with COMPONENT_CREATION_ERR and the same pop-up
        // is completed afterwards.
        Parent pop = onFx(() -> componentPopup("Utility", ""));
        runFxLater(() -> ((Button) find(pop, "btnApply")).fire());
        assertTrue(answerDialog(true).contains(ConfiguratorConstants.COMPONENT_CREATION_ERR));
        runFx(() -> {
            try {
                ((TextField) find(pop, "tfGroup")).setText("Drv");
                PopPackComponentController ctrl = (PopPackComponentController) pop.getProperties().get("ctrl");
                // With target "Src" each file is stored as "<source>::Src/<name>" plus its
                // category, source for drv.c and header for drv.h.
                Parent target = show(ctrl.openAddFiles(List.of(source, header)));
                ((TextField) find(target, "tfTargetPath")).setText("Src");
                click(find(target, "btnApply"));
                assertEquals(2, ((ListView<?>) find(pop, "lvFiles")).getItems().size());
                ((Button) find(pop, "btnApply")).fire();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        List<Component> components = AppController.getPdscRoot().getPdscComponents().getComponentsList(true);
        assertEquals(1, components.size());
        Component component = components.get(0);
        assertEquals("Drv", component.getCgroup());
        assertEquals(List.of(FilenameUtils.separatorsToUnix(source.toString()) + "::Src/drv.c:source",
                FilenameUtils.separatorsToUnix(header.toString()) + "::Src/drv.h:header"),
                component.getFileList().stream().map(f -> f.getName() + ":" + f.getCategory()).collect(Collectors.toList()));
        // Creating the component also creates its MX mode, named by getModeRealName.
        assertNotNull(AppController.getMxRoot().getMxMode(MxRoot.getModeRealName(component)));
        assertEquals(1, ((TableView<?>) find(root, "tvItems")).getItems().size());
        assertTrue(AppController.isProjectNotSaved());
    }

    @Test
    void cubeRulesProjectProposesTheRulesFolder() throws Exception {
        File source = file("drv.c");
        // The last argument true makes this a cube rules project, in which Utility/Drv maps to the
        // folder "Utilities/Drv/" that the target pop-up proposes first.
        assertTrue(AppController.getProject().createProjectFromScratch(
                new UiProject("rules", tmp.toString()), "Acme", "Pack", "1.0.0", true).isEmpty());
        Component component = new Component();
        component.setCclass("Utility");
        component.setCgroup("Drv");
        String folder = CubeRulesManager.getFileFolderStructure(component, false);
        assertEquals("Utilities/Drv/", folder);
        runFx(() -> {
            try {
                Parent pop = componentPopup("Utility", "Drv");
                PopPackComponentController ctrl = (PopPackComponentController) pop.getProperties().get("ctrl");
                Parent target = show(ctrl.openAddFiles(List.of(source)));
                TextField path = find(target, "tfTargetPath");
                assertEquals(folder, path.getText());
                // the second proposal keeps the source folder "src" under the rules folder
                click(((Parent) find(target, "vbTargetPathHelper")).getChildrenUnmodifiable().get(1));
                assertEquals(folder + "src", path.getText());
                // Replacing the first character leaves the text unchanged, still the rules folder
                // plus "src".
                path.replaceText(0, 1, "X");
                assertEquals(folder + "src", path.getText());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void newExampleIsListedAndASecondOneWithItsNameIsRefused() throws Exception {
        // Two example pop-ups named "Blinky" are queued; update(null) makes each a new example,
        // and the second is refused with EXAMPLE_ALREADY_EXISTS_ERR.
        for (int i = 0; i < 2; i++) {
            runFxLater(() -> {
                Parent pop = load("/fxml/pack/popPackExample.fxml");
                PopPackExampleController ctrl = (PopPackExampleController) pop.getProperties().get("ctrl");
                ctrl.update(null);
                ctrl.createStage(pop).show();
                ((TextField) find(pop, "tfName")).setText("Blinky");
                ((Button) find(pop, "btnApply")).fire();
            });
        }
        assertTrue(answerDialog(true).contains(ConfiguratorConstants.EXAMPLE_ALREADY_EXISTS_ERR));
        // Only the first Blinky is stored.
        assertEquals(1, onFx(() -> AppController.getPdscRoot().getPdscExamples().getExamplesList().size()));
        assertNotNull(AppController.getPdscRoot().getPdscExamples().getExample("Blinky"));
    }
}
