package com.st.configurator.view.pack;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.util.ConfiguratorConstants;

import java.io.File;
import java.io.IOException;
import java.util.stream.Collectors;

import javafx.fxml.FXML;
import javafx.scene.control.ListView;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * The untracked files of the pack view (PdscUntrackedFiles: files copied into the pack without a
 * .pdsc entry), listed by their target path.
 */
public class SubTreeFilesController {

    final static Logger LOG = Logger.getLogger(SubTreeFilesController.class.getName());

    @FXML
    private ListView<String> lvUntracked;

    /**
     * Refreshes the list from the model.
     */
    public void update() {
        lvUntracked.getItems().setAll(AppController.getPdscRoot().getPdscUntrackedFiles().getUntrackedFilesList()
                .stream().map(UiPackFile::getTarget).sorted().collect(Collectors.toList()));
    }

    @FXML
    private void addFile() {
        File file = PopPackComponentController.chooseFile(ConfiguratorConstants.REG_LAST_UNTRACKED_FILE_PATH,
                "Select the file to add to the pack", lvUntracked.getScene().getWindow());
        if (file != null) {
            PopPackComponentController.showPopup(() -> openFileTarget(file));
        }
    }

    /**
     * @return the file-target pop-up (not shown) that adds the file to the untracked files
     */
    Stage openFileTarget(File file) throws IOException {
        return PopPackComponentController.openFilesTarget(ctrl -> {
            ctrl.setParentUntrackedController(this);
            ctrl.updateSingleFile(file);
        });
    }

    @FXML
    private void removeFile() {
        String target = lvUntracked.getSelectionModel().getSelectedItem();
        if (target != null) {
            AppController.getPdscRoot().getPdscUntrackedFiles().removeUntrackedFile(target);
            update();
            AppController.setProjectNotSaved(true);
        }
    }
}
