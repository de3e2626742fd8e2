/*
 * Edits one release. Version and date are matched against regular expressions on every change, and
 * Apply's state is recomputed from both checks. A new form starts with today's date. apply builds
 * a fresh Release from the three fields and sends it with the old version, empty for a new
 * release, to the model. The pop-up closes only if no error comes back.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.releases.Release;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.apache.log4j.Logger;

/**
 * Pop-up that creates or edits a release of the pack: version, date (today's for a new one) and
 * description.
 */
public class PopPackReleaseController extends MovableSizableWindow implements Initializable {

    final static Logger LOG = Logger.getLogger(PopPackReleaseController.class.getName());

    @FXML
    private TextField tfVersion;
    @FXML
    private TextField tfDate;
    @FXML
    private TextArea taDescription;
    @FXML
    private Button btnApply;

    /**
     * Stays empty for a new release; the model receives it as the version being replaced.
     */
    private String oldVersion = "";

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        moveAndResizeInit(520, 250);
        tfVersion.setPromptText(ConfiguratorConstants.VERSION_PROMPT_TEXT);
        tfVersion.textProperty().addListener((obs, oldValue, newValue) -> checkFields());
        tfDate.textProperty().addListener((obs, oldValue, newValue) -> checkFields());
        // Set after the listeners are added, so checkFields runs at once; LocalDate.toString gives
        // the ISO yyyy-MM-dd form.
        tfDate.setText(LocalDate.now().toString());
    }

    private void checkFields() {
        boolean error = Tools.isErrorAndSetStyle(tfVersion, !tfVersion.getText().matches(ConfiguratorConstants.RELEASE_VERSION_REGEXP));
        // The |= operator does not short-circuit, so the date is checked and styled even when the
        // version has already failed.
        error |= Tools.isErrorAndSetStyle(tfDate, !tfDate.getText().matches(ConfiguratorConstants.RELEASE_DATE_REGEXP));
        btnApply.setDisable(error);
    }

    /**
     * @param release the edited release, null for a new one
     */
    public void update(Release release) {
        if (release != null) {
            oldVersion = release.getVersion();
            // Setting the texts re-runs checkFields on the stored values.
            tfVersion.setText(release.getVersion());
            tfDate.setText(release.getDate());
            taDescription.setText(release.getText());
        }
    }

    @FXML
    private void apply() {
        // A new Release is built from the three fields alone, so nothing else of the old release
        // is carried over.
        Release release = new Release(tfVersion.getText(), tfDate.getText(), taDescription.getText());
        if (PopPackComponentController.noErrors(AppController.getPdscRoot().getPdscReleases().updateRelease(release, oldVersion))) {
            AppController.getSubPdscViewController().updateReleases();
            AppController.setProjectNotSaved(true);
            closeFrame();
        }
    }

}
