/*
 * Controller of the main window that switches the root container between the home pane and the
 * layout of an open project. Every action that would leave the open project first asks to confirm
 * when there are unsaved changes. The project, its not-saved flag and the sub-controllers for the
 * left view and the pack view are held in AppController and shared with the other screens. When a
 * project is open, the root container holds the left view as child 0 and the right pane as child
 * 1, and setRightPane replaces only child 1.
 */
package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.Project;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;
import com.st.configurator.view.mx.SubLeftViewtabsController;
import com.st.configurator.view.pack.SubPdscViewController;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * The main window: the top bar with the project actions above the root container, which holds
 * the home pane, or the left view and the right-hand pane while a project is open.
 */
public class RootController implements Initializable {

    static final Logger LOG = Logger.getLogger(RootController.class.getName());

    @FXML private HBox topBar;
    @FXML private HBox rootContainer;
    @FXML private Label lblOpenProjectName;
    @FXML private Label lblCubeRules;
    @FXML private MenuButton menuRecent;
    @FXML private Button btnSave;
    @FXML private Button btnClone;
    @FXML private Button btnGenerate;
    @FXML private Button btnClose;

    /**
     * Stays null until setStage is called; open() passes it to the directory chooser as its owner.
     */
    private Stage stage;
    /**
     * Offset from the pointer to the stage corner, taken at the press. For example, with the stage
     * at x=100 and a press at screen x=130, dragX is -30, so dragging to x=200 moves the stage to
     * 170.
     */
    private double dragX;
    private double dragY;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // rebuilt at each opening too, so a project added meanwhile is listed
        menuRecent.setOnShowing(event -> reInitRecentMenu());
        // The project list is read from AppController.getProject() here, so that object must exist
        // before any project is opened.
        reInitRecentMenu();
        showHome();
    }

    /**
     * Keeps the undecorated main stage and lets the user move it by the top bar.
     */
    public void setStage(Stage stage) {
        this.stage = stage;
        topBar.setOnMousePressed(event -> {
            dragX = stage.getX() - event.getScreenX();
            dragY = stage.getY() - event.getScreenY();
        });
        topBar.setOnMouseDragged(event -> {
            stage.setX(event.getScreenX() + dragX);
            stage.setY(event.getScreenY() + dragY);
        });
    }

    public Pane getRootContainer() {
        return rootContainer;
    }

    public String getLblOpenProjectName() {
        return lblOpenProjectName.getText();
    }

    public void setLblOpenProjectName(String name) {
        lblOpenProjectName.setText(name);
    }

    /**
     * @return the open project's folder name
     */
    public String getProjectName() {
        // Keeps only the last element of the path, so "/work/packs/MyPack" gives "MyPack".
        return new File(AppController.getProject().getProjectDirectory()).getName();
    }

    /**
     * @return the open project as name and parent folder, the start values of a clone
     */
    public UiProject getUiProject() {
        File directory = new File(AppController.getProject().getProjectDirectory());
        UiProject uiProject = new UiProject();
        uiProject.setProjectName(directory.getName());
        // For "/work/packs/MyPack" the name is "MyPack" and the path is "/work/packs". A directory
        // string with no separator gives a null parent.
        uiProject.setProjectPath(directory.getParent());
        return uiProject;
    }

    public void cubeRulesIndicatorShow() {
        // When no project is open the check stops early, so compliance is never asked of a closed
        // project.
        lblCubeRules.setVisible(AppController.isProjectOpen() && AppController.getProject().isCubeRulesCompliant());
    }

    /**
     * Rebuilds the Recent menu from the recent projects list; each item opens its project.
     */
    public void reInitRecentMenu() {
        // This runs every time the menu is shown, so it clears first to avoid listing items twice.
        menuRecent.getItems().clear();
        for (String projectPath : AppController.getProject().getProjectsList()) {
            MenuItem item = new MenuItem(Tools.shortenProjectPath(projectPath));
            // Underscores in a path are shown as typed instead of being read as mnemonics.
            item.setMnemonicParsing(false);
            item.setOnAction(event -> openProjectFromProjectRootDir(projectPath));
            menuRecent.getItems().add(item);
        }
        // An empty recent list leaves the Recent button disabled.
        menuRecent.setDisable(menuRecent.getItems().isEmpty());
    }

    public void openProjectFromProjectRootDir(String projectPath) {
        // If the user refuses to leave, the current project stays open and unchanged.
        if (!okToLeaveProject()) {
            return;
        }
        // openProject returns error messages; an empty list means success.
        List<String> errors = AppController.getProject().openProject(projectPath);
        if (!errors.isEmpty()) {
            new ConfiguratorAlert().alertError(String.join("\n", errors));
            // a failure after the checks has closed the previous project
            if (AppController.isProjectOpen() && AppController.getProject().getProjectDirectory().isEmpty()) {
                closeProject();
            }
            return;
        }
        // The saved flag is cleared after the view is built, and the Recent menu is rebuilt so it
        // matches the list after openProject.
        showProject();
        AppController.setProjectNotSaved(false);
        reInitRecentMenu();
    }

    public void createNewProject() {
        if (okToLeaveProject()) {
            // openPopUp blocks until the pop-up closes.
            openPopUp("/fxml/popNewProject.fxml");
        }
    }

    public void createNewProjectFromScratch() {
        if (okToLeaveProject()) {
            openPopUp("/fxml/popNewProjectFromScratch.fxml");
        }
    }

    /**
     * Shows the open project: its left view, its pack view in the right pane, its label and its
     * cube-rules indicator.
     */
    public void showProject() {
        try {
            // Both FXML files are loaded before either controller is registered. The registration
            // must happen before update() and init(), because init() calls showPack, which reads
            // the pack controller from AppController.
            FXMLLoader leftLoader = new FXMLLoader(getClass().getResource("/fxml/mx/subLeftViewtabs.fxml"));
            Node leftView = leftLoader.load();
            FXMLLoader packLoader = new FXMLLoader(getClass().getResource("/fxml/pack/subPdscView.fxml"));
            packLoader.load();
            AppController.setLeftViewtabsControllerHandler((SubLeftViewtabsController) leftLoader.getController());
            AppController.setSubPdscViewController((SubPdscViewController) packLoader.getController());
            // The empty Pane holds child 1 until init() swaps in the pack view through
            // setRightPane.
            rootContainer.getChildren().setAll(leftView, new Pane());
            setLblOpenProjectName(Tools.shortenProjectPath(AppController.getProject().getProjectDirectory()));
            AppController.getSubPdscViewController().update();
            // This runs after setAll, so the right pane it sets replaces the placeholder instead
            // of adding a third child.
            AppController.getLeftViewtabsControllerHandler().init();
        } catch (IOException ex) {
            LOG.fatal(ConfiguratorConstants.EXCEPTION_CAUGHT, ex);
        }
        setProjectButtonsDisable(false);
        cubeRulesIndicatorShow();
    }

    /**
     * Shows the home pane alone in the root container.
     */
    public void showHome() {
        try {
            // A new home pane is loaded on each call, so no state is kept from an earlier showing.
            Node home = FXMLLoader.load(getClass().getResource("/fxml/subHome.fxml"));
            HBox.setHgrow(home, Priority.ALWAYS);
            rootContainer.getChildren().setAll(home);
        } catch (IOException ex) {
            LOG.fatal(ConfiguratorConstants.EXCEPTION_CAUGHT, ex);
        }
    }

    /**
     * Replaces the right-hand pane of the open project.
     */
    public void setRightPane(Node pane) {
        HBox.setHgrow(pane, Priority.ALWAYS);
        // With only one child, nothing is removed and the new pane is added as child 1.
        if (rootContainer.getChildren().size() > 1) {
            rootContainer.getChildren().remove(1);
        }
        rootContainer.getChildren().add(pane);
    }

    /***** TOP BAR ACTIONS *****/

    @FXML
    private void newFromPack() {
        createNewProject();
    }

    @FXML
    private void newFromScratch() {
        createNewProjectFromScratch();
    }

    @FXML
    private void open() {
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle(ConfiguratorConstants.OPEN_PROJECT_WINDOWS_NAME);
        // Returns null when the chooser is cancelled, and then nothing is opened.
        File folder = chooser.showDialog(stage);
        if (folder != null) {
            openProjectFromProjectRootDir(folder.getPath());
        }
    }

    @FXML
    private void save() {
        List<String> errors = AppController.getProject().saveProject();
        // The not-saved flag is cleared only on success, so leaving the project will still ask
        // after a failed save.
        if (errors.isEmpty()) {
            AppController.setProjectNotSaved(false);
        } else {
            new ConfiguratorAlert().alertError(String.join("\n", errors));
        }
    }

    @FXML
    private void cloneProject() {
        // The directory is read before the modal pop-up; because showAndWait blocks, the
        // comparison below sees the result of the clone.
        String directory = AppController.getProject().getProjectDirectory();
        openPopUp("/fxml/popCloneProject.fxml");
        if (!directory.equals(AppController.getProject().getProjectDirectory())) {
            // the clone's file sources have moved to its folder
            AppController.getSubPdscViewController().update();
        }
    }

    @FXML
    private void generate() {
        List<String> errors = AppController.getProject().generatePack();
        if (errors.isEmpty()) {
            // The pack path is read only after generatePack has reported no errors.
            new ConfiguratorAlert().alertInfo("Pack generated:\n" + AppController.getProject().getGeneratedPackPath());
        } else {
            new ConfiguratorAlert().alertError(String.join("\n", errors));
        }
    }

    @FXML
    private void close() {
        if (okToLeaveProject()) {
            closeProject();
        }
    }

    @FXML
    private void exit() {
        if (okToLeaveProject()) {
            AppController.handleExit();
        }
    }

    private void closeProject() {
        // The model is closed first, then the label, flag, buttons and indicator are reset, and
        // the home pane goes back in last.
        AppController.getProject().closeProject();
        setLblOpenProjectName("");
        AppController.setProjectNotSaved(false);
        setProjectButtonsDisable(true);
        cubeRulesIndicatorShow();
        showHome();
    }

    /**
     * @return true when no change would be lost, or the user accepts to lose them
     */
    private boolean okToLeaveProject() {
        // The confirmation dialog appears only when there are unsaved changes; otherwise the
        // result is true without asking.
        return !AppController.isProjectNotSaved()
                || ConfiguratorAlert.confirm("The project has unsaved changes.\nLeave it without saving?");
    }

    /**
     * These four buttons act only on an open project.
     */
    private void setProjectButtonsDisable(boolean disable) {
        btnSave.setDisable(disable);
        btnClone.setDisable(disable);
        btnGenerate.setDisable(disable);
        btnClose.setDisable(disable);
    }

    private void openPopUp(String fxmlPath) {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(fxmlPath));
            Parent root = loader.load();
            // getController is generic, so a pop-up controller that does not extend
            // MovableSizableWindow fails with a ClassCastException here, not an IOException.
            MovableSizableWindow popUp = loader.getController();
            // showAndWait returns only after the pop-up closes, so callers such as cloneProject
            // see its effects.
            popUp.createStage(root).showAndWait();
        } catch (IOException ex) {
            LOG.fatal(ConfiguratorConstants.EXCEPTION_CAUGHT, ex);
        }
    }
}
