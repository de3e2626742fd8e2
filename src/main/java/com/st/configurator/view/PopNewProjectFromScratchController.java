package com.st.configurator.view;

import static com.st.configurator.util.ConfiguratorConstants.*;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.stage.DirectoryChooser;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * PopUp New Project from scratch FX Controller class: project folder, pack vendor, pack name,
 * first release and cube rules compliance. Base of the new-project-from-pack pop-up.
 */
public class PopNewProjectFromScratchController extends MovableSizableWindow implements Initializable {

    public static final Logger LOG = Logger.getLogger(PopNewProjectFromScratchController.class.getName());

    @FXML
    private TextField txtProjectDirectoryName;
    @FXML
    private TextField txtParentFolder;
    @FXML
    private TextField txtPackVendor;
    @FXML
    private TextField txtPackName;
    @FXML
    private TextField txtReleaseVersion;
    @FXML
    private CheckBox cbCubeRules;
    @FXML
    private Button btnCreate;

    /** Checks every field again at each text change. */
    protected final ChangeListener<String> fieldListener = (observable, oldValue, newValue) -> checkAllFields();

    /**
     * Initialise the different controls on screen
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        moveAndResizeInit(600, 340);
        txtProjectDirectoryName.setPromptText(PROJECT_NAME_VALID_CHARS_HELP);
        txtProjectDirectoryName.textProperty().addListener(fieldListener);
        txtParentFolder.textProperty().addListener(fieldListener);
        txtParentFolder.setText(prefs().get(REG_LAST_PROJECT_PATH, ""));
        initOtherFields();
        checkAllFields();
    }

    /**
     * Sets up the fields proper to this pop-up.
     */
    protected void initOtherFields() {
        for (TextField field : new TextField[] {txtPackVendor, txtPackName}) {
            field.setPromptText(RESTRICTEDSTRING_VALID_CHARS);
            field.textProperty().addListener(fieldListener);
        }
        txtReleaseVersion.setPromptText(VERSION_PROMPT_TEXT);
        txtReleaseVersion.textProperty().addListener(fieldListener);
    }

    /**
     * @return true when a field proper to this pop-up is wrong (and marks it)
     */
    protected boolean checkOtherFields() {
        boolean error = Tools.isErrorAndSetStyle(txtPackVendor, !txtPackVendor.getText().matches(RESTRICTEDSTRING_REGEXP));
        error |= Tools.isErrorAndSetStyle(txtPackName, !txtPackName.getText().matches(RESTRICTEDSTRING_REGEXP));
        error |= Tools.isErrorAndSetStyle(txtReleaseVersion, !txtReleaseVersion.getText().matches(RELEASE_VERSION_REGEXP));
        return error;
    }

    /**
     * Creates the project described by the fields.
     *
     * @return error texts, empty on success
     */
    protected List<String> create(UiProject uiProject, boolean cubeRules) {
        return AppController.getProject().createProjectFromScratch(uiProject, txtPackVendor.getText(),
                txtPackName.getText(), txtReleaseVersion.getText(), cubeRules);
    }

    /**
     * Check all fields and enable the create button only when all are right
     */
    private void checkAllFields() {
        boolean error = Tools.isErrorAndSetStyle(txtProjectDirectoryName,
                !Tools.isValidAndNotEmptyProjectDirectoryName(txtProjectDirectoryName.getText()));
        error |= Tools.isErrorAndSetStyle(txtParentFolder,
                !Tools.isValidAndNotEmptyProjectFolder(FilenameUtils.separatorsToUnix(txtParentFolder.getText())));
        error |= checkOtherFields();
        btnCreate.setDisable(error);
    }

    /**
     * Open popUp to choose the project parent folder.
     */
    @FXML
    private void browseProjectDirectory(ActionEvent event) {
        DirectoryChooser folderChooser = new DirectoryChooser();
        File lastPath = new File(txtParentFolder.getText());
        if (lastPath.isDirectory()) {
            folderChooser.setInitialDirectory(lastPath);
        }
        File selectedFolder = folderChooser.showDialog(thisWindow());
        if (selectedFolder != null) {
            txtParentFolder.setText(selectedFolder.getPath());
            prefs().put(REG_LAST_PROJECT_PATH, selectedFolder.getPath());
        }
    }

    /**
     * Create the project, show it and close the popUp; errors are shown and the popUp stays.
     */
    @FXML
    private void createProject(ActionEvent event) {
        UiProject uiProject = new UiProject(txtProjectDirectoryName.getText(), txtParentFolder.getText());
        List<String> errors = create(uiProject, cbCubeRules.isSelected());
        if (!errors.isEmpty()) {
            LOG.debug("Project creation KO: " + errors);
            new ConfiguratorAlert().alertError(String.join("\n", errors));
            return;
        }
        closeFrame();
        AppController.getRootControllerHandler().showProject();
        AppController.setProjectNotSaved(false);
        AppController.getRootControllerHandler().reInitRecentMenu();
    }


    protected static Preferences prefs() {
        return Preferences.userRoot().node(REG_NODE_KEYNAME);
    }
}
