/*
 * Edits one example of the pack. The name is checked on each keystroke, and Apply depends on it
 * not being blank after trimming. apply copies the old example, overwrites the five shown fields
 * and sends it to the model with the old name, or an empty string for a new one. The pop-up closes
 * only when no errors come back.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.examples.Example;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.apache.log4j.Logger;

/**
 * Pop-up that creates or edits an example of the pack: name, folder, doc, version and description.
 * The components the example names are kept as they were read.
 */
public class PopPackExampleController extends MovableSizableWindow implements Initializable {

    final static Logger LOG = Logger.getLogger(PopPackExampleController.class.getName());

    @FXML
    private TextField tfName;
    @FXML
    private TextField tfFolder;
    @FXML
    private TextField tfDoc;
    @FXML
    private TextField tfVersion;
    @FXML
    private TextArea taDescription;
    @FXML
    private Button btnApply;

    private Example oldExample;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // checkName runs once before any typing, so the state of Apply already matches the empty
        // name of a new form.
        moveAndResizeInit(520, 360);
        tfName.textProperty().addListener((obs, oldValue, newValue) -> checkName());
        checkName();
    }

    private void checkName() {
        btnApply.setDisable(Tools.isErrorAndSetStyle(tfName, tfName.getText().trim().isEmpty()));
    }

    /**
     * @param example the edited example, null for a new one
     */
    public void update(Example example) {
        oldExample = example;
        if (example != null) {
            // Setting the name text triggers checkName through the listener.
            tfName.setText(example.getName());
            tfFolder.setText(example.getFolder());
            tfDoc.setText(example.getDoc());
            tfVersion.setText(example.getVersion());
            taDescription.setText(example.getDescription());
        }
    }

    @FXML
    private void apply() {
        Example example = oldExample == null ? new Example() : new Example(oldExample);
        // The name is stored trimmed, matching the blank check in checkName.
        example.setName(tfName.getText().trim());
        example.setFolder(tfFolder.getText());
        example.setDoc(tfDoc.getText());
        example.setVersion(tfVersion.getText());
        example.setDescription(taDescription.getText());
        if (PopPackComponentController.noErrors(AppController.getPdscRoot().getPdscExamples()
                .updateExample(example, oldExample == null ? "" : oldExample.getName()))) {
            AppController.getSubPdscViewController().updateExamples();
            AppController.setProjectNotSaved(true);
            closeFrame();
        }
    }

}
