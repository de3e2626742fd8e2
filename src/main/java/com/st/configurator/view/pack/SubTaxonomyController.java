package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.common.Description;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;

import java.io.File;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * The taxonomy part of the pack view: the table of the taxonomy descriptions (class, group,
 * text, doc) and a form below it. Selecting a row edits it, New starts a new description, Apply
 * saves the form, Delete removes the selected row.
 */
public class SubTaxonomyController {

    final static Logger LOG = Logger.getLogger(SubTaxonomyController.class.getName());

    @FXML
    private TableView<Description> tvTaxonomy;
    @FXML
    private TableColumn<Description, String> tcClass;
    @FXML
    private TableColumn<Description, String> tcGroup;
    @FXML
    private TableColumn<Description, String> tcText;
    @FXML
    private TableColumn<Description, String> tcDoc;
    @FXML
    private TextField tfClass;
    @FXML
    private TextField tfGroup;
    @FXML
    private TextField tfText;
    @FXML
    private Label lblDoc;
    @FXML
    private Button btnApply;
    @FXML
    private Button btnDelete;

    /** The description edited by the form, null for a new one. */
    private Description edited;
    /** The doc of the form, "source::target" or "". */
    private String doc = "";

    @FXML
    private void initialize() {
        tcClass.setCellValueFactory(new PropertyValueFactory<>("cclass"));
        tcGroup.setCellValueFactory(new PropertyValueFactory<>("cgroup"));
        tcText.setCellValueFactory(new PropertyValueFactory<>("textDescription"));
        tcDoc.setCellValueFactory(cell -> new SimpleStringProperty(docTarget(cell.getValue().getDoc())));
        tvTaxonomy.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tvTaxonomy.getSelectionModel().selectedItemProperty().addListener((obs, oldValue, newValue) -> {
            if (newValue != null) {
                fillForm(newValue);
            }
        });
        tfClass.textProperty().addListener((obs, oldValue, newValue) -> checkFields());
        tfGroup.textProperty().addListener((obs, oldValue, newValue) -> checkFields());
        fillForm(null);
    }

    /**
     * Refreshes the table from the pack model and empties the form.
     */
    public void update() {
        tvTaxonomy.getItems().setAll(AppController.getPdscRoot().getPdscTaxonomy().getTaxonomyDescriptionsList(true));
        fillForm(null);
    }

    /**
     * Called by the file-target pop-up with the chosen doc.
     * @param source the file on disk
     * @param target its path inside the pack
     */
    public void setDoc(String source, String target) {
        doc = source + ConfiguratorConstants.FILE_NAME_SEPARATOR + target;
        lblDoc.setText(target);
    }

    private static String docTarget(String doc) {
        return doc.contains(ConfiguratorConstants.FILE_NAME_SEPARATOR)
                ? StringUtils.substringAfter(doc, ConfiguratorConstants.FILE_NAME_SEPARATOR) : doc;
    }

    private void fillForm(Description description) {
        edited = description;
        tfClass.setText(description == null ? "" : description.getCclass());
        tfGroup.setText(description == null ? "" : description.getCgroup());
        tfText.setText(description == null ? "" : description.getTextDescription());
        doc = description == null ? "" : description.getDoc();
        lblDoc.setText(docTarget(doc));
        btnDelete.setDisable(description == null);
        checkFields();
    }

    private void checkFields() {
        boolean error = Tools.isErrorAndSetStyle(tfClass, !tfClass.getText().matches("[\\s0-9a-zA-Z_-]+"));
        error |= Tools.isErrorAndSetStyle(tfGroup, !tfGroup.getText().matches("[\\s0-9a-zA-Z_-]*"));
        btnApply.setDisable(error);
    }

    @FXML
    private void newDescription() {
        tvTaxonomy.getSelectionModel().clearSelection();
        fillForm(null);
    }

    @FXML
    private void apply() {
        Description updated = new Description(tfClass.getText(), tfGroup.getText(), doc, tfText.getText());
        showOrRefresh(AppController.getPdscRoot().getPdscTaxonomy().updateDescription(updated, edited));
    }

    @FXML
    private void deleteDescription() {
        if (edited != null) {
            showOrRefresh(AppController.getPdscRoot().getPdscTaxonomy().deleteDescription(edited));
        }
    }

    private void showOrRefresh(List<String> errors) {
        if (errors.isEmpty()) {
            update();
            AppController.setProjectNotSaved(true);
        } else {
            new ConfiguratorAlert().alertError(String.join("\n", errors));
        }
    }

    /**
     * Chooses the doc file, then its path in the pack with the file-target pop-up.
     */
    @FXML
    private void browseDoc() {
        File file = PopPackComponentController.chooseFile(ConfiguratorConstants.REG_LAST_BDOC_PATH,
                "Choose the documentation file", tvTaxonomy.getScene().getWindow());
        if (file != null) {
            PopPackComponentController.showPopup(() -> PopPackComponentController.openFilesTarget(ctrl -> {
                ctrl.setParentTaxonomyController(this);
                ctrl.updateSingleFile(file);
            }));
        }
    }
}
