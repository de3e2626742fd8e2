/*
 * Turns the from-scratch pop-up into one that creates a project from an existing pack's .pdsc
 * file, by overriding its hooks. initOtherFields hooks the .pdsc path field to the listener that
 * checks every field again. checkOtherFields marks that field as wrong, which disables Create.
 * create passes the path and the cube rules choice to createProjectFromPack. browsePdscFile fills
 * the field, and setting the text runs the checks again.
 */
package com.st.configurator.view;

import static com.st.configurator.util.ConfiguratorConstants.*;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.util.Tools;

import java.io.File;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;

/**
 * PopUp New Project from an existing pack FX Controller class: the pack's .pdsc file, the
 * project folder and the cube rules compliance.
 */
public class PopNewProjectController extends PopNewProjectFromScratchController {

    @FXML
    private TextField txtPdscFile;

    @Override
    protected void initOtherFields() {
        txtPdscFile.textProperty().addListener(fieldListener);
    }

    @Override
    protected boolean checkOtherFields() {
        String pdsc = txtPdscFile.getText();
        // True means an error: "pack.txt" fails, and so does a path ending in PDSC_EXT that names
        // no existing file.
        return Tools.isErrorAndSetStyle(txtPdscFile, !pdsc.endsWith(PDSC_EXT) || !new File(pdsc).isFile());
    }

    @Override
    protected List<String> create(UiProject uiProject, boolean cubeRules) {
        return AppController.getProject().createProjectFromPack(uiProject, txtPdscFile.getText(), cubeRules);
    }

    /**
     * Open popUp to choose the pack's .pdsc file.
     */
    @FXML
    private void browsePdscFile(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Pack description", "*" + PDSC_EXT));
        // The chooser opens in the folder remembered from the last pick; an empty or stale value
        // keeps the chooser's default folder.
        File lastPath = new File(prefs().get(REG_LAST_PDSC_PATH, ""));
        if (lastPath.isDirectory()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(thisWindow());
        if (selectedFile != null) {
            txtPdscFile.setText(selectedFile.getPath());
            // The parent folder is stored, not the file, so the next browse opens beside the
            // chosen pack.
            prefs().put(REG_LAST_PDSC_PATH, selectedFile.getParent());
        }
    }
}
