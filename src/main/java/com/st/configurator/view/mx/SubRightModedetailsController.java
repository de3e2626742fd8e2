/*
 * Fills a mode-details pane: for the given mode it shows the mode's name, then loads one FXML
 * sub-view per parameter, per platform setting and per config file of that mode. Each sub-view's
 * controller receives the matching UI object, looked up by name from AppController.getMxRoot().
 * The resulting panes are stacked in vBoxContainer in that order: all parameters, then platform
 * settings, then config files. The @FXML fields are injected when this controller's own FXML is
 * loaded, so update only works after that.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.model.mx.MxConfigFile;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.model.mx.MxParam;
import com.st.configurator.model.mx.MxPlatformSetting;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class SubRightModedetailsController implements Initializable {

    static final Logger LOG = Logger.getLogger(SubRightParameterdetailsController.class.getName());

    @FXML
    private VBox vBoxContainer;
    @FXML
    private Label lModeName;
    @FXML
    private ScrollPane spParam;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }

    /**
     * Panes are appended to whatever vBoxContainer already holds; nothing is cleared first, so
     * calling this twice shows every item twice.
     */
    public void update( String modeSelectedName,
            MxMode mxMode) {

        lModeName.setText(modeSelectedName);
        // Loop on all parameters of the mode
        for (MxParam mxParam : mxMode.getParamsList()) {
            try {
                // A fresh loader per item gives each pane its own controller instance, so updating
                // one pane does not overwrite another.
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/subRightModedetailsParam.fxml"));
                VBox paramPane = loader.load();
                SubRightModedetailsParamController paramController = loader.getController();
                paramController.update(AppController.getMxRoot().getUiParameter(mxParam.getName()));
                vBoxContainer.getChildren().add(paramPane);
            } catch (IOException ex) {
                // A load failure skips only this parameter's pane; the loop continues with the
                // next item.
                LOG.fatal("Exception caught", ex);
            }
        }

        // Loop on all platform settings of the mode
        for (MxPlatformSetting mxPlatformSetting : mxMode.getMxPlatformSettingsList()) {
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/subRightModedetailsPlatformSetting.fxml"));
                VBox platformSettingPane = loader.load();
                SubRightModedetailsPlatformsettingController platformsettingController = loader.getController();
                platformsettingController.update(AppController.getMxRoot().getUiPlatformSetting(mxPlatformSetting.getName()));
                vBoxContainer.getChildren().add(platformSettingPane);
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
        }

        // Loop on all custom templates of the mode
        for (MxConfigFile mxConfigFile : mxMode.getMxConfigFilesList()) {
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/subRightModedetailsCustomTemplate.fxml"));
                VBox customTemplatePane = loader.load();
                SubRightModedetailsCustomTemplateController customTemplateController = loader.getController();
                // Unlike the parameter and platform-setting lookups, the config-file lookup is
                // keyed by both the file name and the mode name.
                customTemplateController.update(AppController.getMxRoot().getUiConfigFile(mxConfigFile.getName(), mxMode.getMxModeName()));
                vBoxContainer.getChildren().add(customTemplatePane);
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
        }

    }

}
