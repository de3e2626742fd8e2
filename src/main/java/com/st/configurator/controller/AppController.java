/*
 * Static, application-wide holder for the JavaFX window, the shared model objects and the view
 * controllers, reached only through static getters and setters so that every caller sees the same
 * instances. loadStage builds the window from root.fxml and swaps in the controller the loader
 * creates. Later calls that read or set the open project name depend on that controller. The
 * unsaved-changes flag is kept in step with a " *" suffix on the project name label, and closing
 * the window ends the whole process.
 */
package com.st.configurator.controller;

import com.st.configurator.model.Project;
import com.st.configurator.model.mx.MxConditions;
import com.st.configurator.model.mx.MxFiles;
import com.st.configurator.model.mx.MxRoot;
import com.st.configurator.model.mx.MxTabs;
import com.st.configurator.model.pack.PdscRoot;
import com.st.configurator.view.RootController;
import com.st.configurator.view.mx.SubLeftViewtabsController;
import com.st.configurator.view.pack.SubPdscViewController;

import java.io.IOException;
import java.net.URL;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.apache.log4j.Logger;

public class AppController {

    static final Logger LOG = Logger.getLogger(AppController.class.getName());

    /**
     * Created once when the class loads and never reassigned here, so a change made through any
     * getter is visible to every other caller.
     */
    private static Project project = new Project();
    private static MxRoot mxRoot = new MxRoot();
    private static MxTabs mxTabsParameter = new MxTabs();
    private static MxTabs mxTabsPlatformSetting = new MxTabs();
    private static MxConditions mxConditions = new MxConditions();
    private static MxFiles mxFiles = new MxFiles();
    private static PdscRoot pdscRoot = new PdscRoot();

    /**
     * Replaced in loadStage by the controller the FXML loader builds; until then it is the plain
     * instance created on this line.
     */
    private static RootController rootControllerHandler = new RootController();
    private static SubLeftViewtabsController leftViewtabsControllerHandler = new SubLeftViewtabsController();
    private static SubPdscViewController subPdscViewController = new SubPdscViewController();

    /**
     * Mirrored on the project name label by setProjectNotSaved, so read and write it through that
     * method to keep the two in step.
     */
    private static boolean projectNotSaved = false;

    /**
     * Assigned only in loadStage, so it stays null before that call or when the FXML load fails.
     */
    private static Scene rootScene;

    public static void loadStage(Stage stage) {
        try {
             // On an IOException from the load or the stylesheet step, the catch only logs a fatal
             // message, so the stage is never shown and rootScene stays unset.
             FXMLLoader loader = new FXMLLoader(AppController.class.getResource("/fxml/root.fxml"));
            Parent root = loader.load();
            // getController only returns the FXML-created controller after load() has run, so this
            // line must stay after the load.
            rootControllerHandler = loader.getController();
            stage.setTitle("STM32PackCreator");
            Scene scene = new Scene(root, 800.0, 600.0);
			URL cssURL = AppController.class.getResource("/fxml/stylesheet.css");

			if (cssURL != null) {
				// setUserAgentStylesheet styles every scene of the application, not just this one;
				// when the resource is missing the default look is kept.
				Application.setUserAgentStylesheet(cssURL.toExternalForm());
			}
            rootScene=scene;
            stage.setScene(scene);

            // Any close request ends the JVM through handleExit instead of just hiding this
            // window.
            stage.setOnCloseRequest((WindowEvent e) -> handleExit());
            // JavaFX only allows initStyle before a stage is first shown, so this must stay ahead
            // of stage.show().
            stage.initStyle(StageStyle.UNDECORATED);

            rootControllerHandler.setStage(stage);

            stage.show();

        } catch (IOException ex) {
			LOG.fatal("Exception caught", ex);
        }
    }

    public static void handleExit() {
        // Platform.exit stops the JavaFX runtime, and System.exit(0) then ends the JVM at once, so
        // no code after a call to handleExit runs.
        Platform.exit();
        System.exit(0);
    }

    /**
     * @return the project
     */
    public static Project getProject() {
        return project;
    }

    /**
     * @return the mxRoot
     */
    public static MxRoot getMxRoot() {
        return mxRoot;
    }

    /**
     * @return the mxTabsParameter
     */
    public static MxTabs getMxTabsParameter() {
        return mxTabsParameter;
    }

    /**
     * @return the mxTabsPlatformSetting
     */
    public static MxTabs getMxTabsPlatformSetting() {
        return mxTabsPlatformSetting;
    }

    /**
     * @return the mxConditions
     */
    public static MxConditions getMxConditions() {
        return mxConditions;
    }

    /**
     * @return the mxFiles
     */
    public static MxFiles getMxFiles() {
        return mxFiles;
    }

    /**
     * @return the pdscRoot
     */
    public static PdscRoot getPdscRoot() {
        return pdscRoot;
    }

    /**
     *
     * @return the rootControllerHandler
     */
    public static RootController getRootControllerHandler() {
        return rootControllerHandler;
    }

    /**
     * @return the leftViewtabsControllerHandler
     */
    public static SubLeftViewtabsController getLeftViewtabsControllerHandler() {
        return leftViewtabsControllerHandler;
    }

    /**
     * @return the rootScene
     */
    public static Scene getRootScene() {
        return rootScene;
    }

    /**
     * @param leftViewtabsControllerHandler the leftViewtabsControllerHandler to
     * set
     */
    public static void setLeftViewtabsControllerHandler(SubLeftViewtabsController leftViewtabsControllerHandler) {
        AppController.leftViewtabsControllerHandler = leftViewtabsControllerHandler;
    }

    /**
     * @return the subPdscViewController
     */
    public static SubPdscViewController getSubPdscViewController() {
        return subPdscViewController;
    }

    /**
     * @param subPdscViewController the subPdscViewController to set
     */
    public static void setSubPdscViewController(SubPdscViewController subPdscViewController) {
        AppController.subPdscViewController = subPdscViewController;
    }

    /**
     * @return the isProjectNotSaved
     */
    public static boolean isProjectNotSaved() {
        return projectNotSaved;
    }
    
    /**
     * A project counts as open whenever the label text is non-empty, including names that carry
     * the " *" unsaved suffix.
     */
    public static boolean isProjectOpen() {
        if ( rootControllerHandler.getLblOpenProjectName().isEmpty() ) {
            return false;
        }
        return true;
    }

    /**
     * @param projectNotSaved the isProjectNotSaved to set
     */
    public static void setProjectNotSaved(boolean projectNotSaved) {
        // The flag is stored before the label is rewritten. For example, "demo" with true becomes
        // "demo *", and false turns "demo *" back into "demo".
        AppController.projectNotSaved = projectNotSaved;
        String pjName = rootControllerHandler.getLblOpenProjectName();
        if ( projectNotSaved ) {
            rootControllerHandler.setLblOpenProjectName(addStarToProjectName(pjName));
        } else {
            rootControllerHandler.setLblOpenProjectName(removeStarFromProjectName(pjName));
        }
    }
    
    /**
     * Calling it twice never gives "demo * *", and an empty label (no project open) never gets a
     * lone star.
     */
    private static String addStarToProjectName(String projectName) {
        // if there is already a star, keep the name as it is
        if ( projectName.endsWith(" *") ) {
            return projectName;
        }
        if ( projectName.isEmpty() ) {
            return projectName;
        }
        return projectName + " *";
    }
    
    private static String removeStarFromProjectName(String projectName) {
        if ( projectName.endsWith(" *") ) {
            // Cuts exactly the two-character " *" suffix once, so "demo *" gives "demo" and a name
            // without the suffix is returned unchanged.
            return projectName.substring(0, projectName.length()-2);
        }
        return projectName;
    }
    
    public static Window getRootWindow() {
        // getScene returns null until the root container is in a scene, so this relies on
        // loadStage having set up the window first.
        return rootControllerHandler.getRootContainer().getScene().getWindow();
    }
    
}
