package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.stage.DirectoryChooser;

import org.apache.commons.io.FilenameUtils;

/**
 * PopUp Clone Project FX Controller class
 */
public class PopCloneProjectController extends MovableSizableWindow  implements Initializable{

	@FXML
	private ProgressIndicator progressIndicator;

	@FXML
	private Button btnBrowseProjectDirectory;
	@FXML
	private TextField txtParentFolder;
	@FXML
	private TextField txtProjectDirectoryName;
	@FXML
	private Button btnClone;

	// To open the browse folder popUp
	private File selectedFolder = null;

	private UiProject uiProject;


	/**
	 * Listener for any TextField change
	 */
	private ChangeListener<String> fieldListener = (observable, oldValue, newValue) -> {
		// only in the case of something is printed
		if (newValue != null) {
			checkAllFields();
		}
	};


	/**
	 * Check all fields of the folder path and enable or disable the project clone button
	 */
	private void checkAllFields(){
		// |= does not short-circuit, so both fields are checked and styled even when the first one
		// already fails.
		boolean error = false;
		// Check authorized caracters of the Folder name
		error |= Tools.isErrorAndSetStyle(txtProjectDirectoryName,!Tools.isValidAndNotEmptyProjectDirectoryName(txtProjectDirectoryName.getText()));

		// Check authorized caracters of the Folder to store the project
		error |= Tools.isErrorAndSetStyle(txtParentFolder,!Tools.isValidAndNotEmptyProjectFolder(txtParentFolder.getText()));

		// disable the project clone button if at least 1 field is KO
		btnClone.setDisable(error);
	}


	/**
	 * Initialise the different controls on screen
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

		// Init the window position and size
		moveAndResizeInit(580,285);

		progressIndicator.setVisible(false);

		// Add listeners on fields
		// User can only by adding text, so we are only interested in textProperty change
		txtProjectDirectoryName.textProperty().addListener(fieldListener);
		txtParentFolder.textProperty().addListener(fieldListener);

		// Set default value
		uiProject = AppController.getRootControllerHandler().getUiProject();
		// Setting the text after the listener is attached triggers a check of the name field.
		txtProjectDirectoryName.setText(uiProject.getProjectName());
		txtParentFolder.setText(uiProject.getProjectPath());

		// Add a tooltip
		txtProjectDirectoryName.setTooltip(new Tooltip("Alphanum, blank and '.-_' chars. No leading or trailing space."));
		txtProjectDirectoryName.setPromptText("Alphanum, blank and '.-_' chars. No leading or trailing space.");
		// Sets the initial error styles and clone button state.
		checkAllFields();


	}

	/**
	 * Open popUp to choose a folder to be the project parent folder.
	 * @param event Mouse Click Event
	 */
	@FXML
	private void browseProjectDirectory(MouseEvent event) {
		// Init the directory chooser
		DirectoryChooser folderChooser = new DirectoryChooser();

		boolean useLastProjectPath = true;

		// Set last path
		// First : check if we have a current path selected
		if ((selectedFolder != null) && (selectedFolder.exists())) {
			folderChooser.setInitialDirectory(selectedFolder);
			useLastProjectPath = false;
		}

		// Look again in the preferences if and only if we dont have a folder selected in the popUp
		if ( useLastProjectPath ) {
			// Same node and key that a successful pick writes below.
			String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_project_path", "");	    		
			File lastPath = new File(lastPathName);
			if (lastPath.exists()) {
				folderChooser.setInitialDirectory(lastPath);
			}
		}

		// Open the directory chooser
		selectedFolder = folderChooser.showDialog(thisWindow());

		// Save path and display it if needed
		if (selectedFolder != null){

			// Check authorized caracters of the path
			String selectedFolderPath = FilenameUtils.separatorsToUnix(selectedFolder.getPath());
			// The forward-slash form is validated while the field shows the platform form. On
			// rejection the path is still shown, but the project and preferences are not updated.
			if ( Tools.isErrorAndSetStyle(txtParentFolder,!Tools.isValidAndNotEmptyProjectFolder(selectedFolderPath))){
				txtParentFolder.setText(selectedFolder.getPath());  
				PopNewProjectFromScratchController.LOG.debug(selectedFolderPath+" -> Project folder contains unauthorized characters.");
				ConfiguratorAlert configuratorAlert=new ConfiguratorAlert();
				configuratorAlert.alertError("Project folder contains unauthorized characters.\nPlease select another one or rename it.\nAuthorized : Alphanum, blank and '.-_' chars. No leading or trailing space.");
				return;
			}

			// Save the new text on screen
			txtParentFolder.setText(selectedFolder.getPath());
			// keep the selected path in the preferences
			if (selectedFolder.getParent() != null) {
				// Stores the parent of the chosen folder so the next browse opens one level up; a
				// root has no parent, so it is stored itself.
				Preferences.userRoot().node("stm_packconfig").put("last_project_path", selectedFolder.getParent() );
			} else {
				Preferences.userRoot().node("stm_packconfig").put("last_project_path", selectedFolder.toString() );
			}
			// Set parent folder
			uiProject.setProjectPath(txtParentFolder.getText());
		}
	}

	/**
	 * Clone the project with the given parameters
	 * @param event Mouse Click Event
	 */
	@FXML
	private void cloneProject(MouseEvent event) {
		// Directory name
		uiProject.setProjectName(txtProjectDirectoryName.getText());
		// Parent directory
		uiProject.setProjectPath(txtParentFolder.getText());

		// Prepare BackgroundTask to be able to show the progress indicator
		Task<List<String>> task = new Task<List<String>>() {
			// Runs on the worker thread started below, not on the FX thread.
			@Override protected List<String> call() {
				List<String> cloneErrors = null;
				// An IOException is logged and returned as the clone's error.
				try {
					// Re-init the recent menu
					AppController.getRootControllerHandler().reInitRecentMenu();
					// Clone the project
					cloneErrors = AppController.getProject().saveAsProject(uiProject);
				} catch (IOException ex) {
					Logger.getLogger(PopCloneProjectController.class.getName()).log(Level.SEVERE, null, ex);
					cloneErrors = List.of("The project cannot be cloned: " + ex.getMessage());
				}
				return cloneErrors;
			}
		};


		ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();

		progressIndicator.setVisible(true);
		// Blocks a second clone while the task runs.
		btnClone.setDisable(true);

		// Re-init the recent menu
		AppController.getRootControllerHandler().reInitRecentMenu();
		new Thread(task).start();

		// The handler is attached after start, but it still runs: the success event is delivered
		// on the FX thread, which is busy in this method until the handler is set.
		task.setOnSucceeded(taskFinishEvent -> {
			// Re-enabled in both outcomes; the indicator is hidden only on failure because the
			// popup closes on success.
			btnClone.setDisable(false);
			
			// errors returned -> the clone failed
			if (!task.getValue().isEmpty()) {
				// Error : the project cannot be cloned
				PopNewProjectFromScratchController.LOG.trace("Clone KO:");
				PopNewProjectFromScratchController.LOG.trace(String.join("\n", task.getValue()));
				// Alert
				configuratorAlert.alertError(String.join("\n", task.getValue()));
				progressIndicator.setVisible(false);
			} else {
				PopNewProjectFromScratchController.LOG.trace("Clone OK");
				// Alert
				configuratorAlert.alertInfo("Project cloning is successfull.\n\n YOU NOW ARE IN THE CLONED PROJECT.");
				// Set labels
				AppController.getRootControllerHandler().setLblOpenProjectName(Tools.shortenProjectPath(AppController.getProject().getProjectDirectory()));
				AppController.getRootControllerHandler().cubeRulesIndicatorShow();
				// Close popUp
				closeFrame();
			}
		});
	}
}
