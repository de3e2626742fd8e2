package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFile;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

public class SubRightPlatformsettingdetailsFilterController implements Initializable {

    @FXML
    private Button btnDelete;
    @FXML
    private ComboBox<String> cbIpName;
    @FXML
    private ComboBox<String> cbModeName;
    @FXML
    private TextField tfComment;
    @FXML
    private VBox vbContainer;
    @FXML
    private VBox vBoxTemplates;
    @FXML
    private VBox vBoxTemplateList;
    @FXML
    private Label lblTemplateInfo;
    @FXML
    private Button btnFilterWarning;
    @FXML
    private Button btnBrowse;
    @FXML
    public CheckBox chkMXTemplate;
    @FXML
    public VBox vbTemplateControl;

    /**
     * filterId :int <br>
     * filterID in order to known which filter is concern.
     */
    private int filterId;

    /**
     * parentController : <code> SubRightPlatformsettingdetailsController<br>
     * </code> parent controller.
     */
    private SubRightPlatformsettingdetailsController parentController;

    /**
     * currentUiFilter : <code> UiFilter<br>
     * </code> filter concern by this instance.
     */
    private UiFilter currentUiFilter;

    /**
     * ipLinkToModeMap : <code> Map<String, List<String>><br>
     * </code> this list contains a reference between IP and Mode.
     */
    private Map<String, List<String>> ipLinkToModeMap = new HashMap<>();

    private String newTemplateFile = null;

    /**
     * error : <code> Boolean<br>
     * </code> set the error status false  : no errors detected<br>
     * true : at least one errors.
     */
    private Boolean error = true;

    /**
     * ipListener : <code> ChangeListener<String><br>
     * </code> When the IP is change this listener is called.
     */
    private ChangeListener<String> ipListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

            // Do the same job as the generic listener
            parentController.checkAllFields();

            // Mode items are only rebuilt for an IP that is a key of ipLinkToModeMap. An empty or
            // unknown typed IP leaves the current mode list as it is.
            if (newValue != null && !newValue.equals("") && ipLinkToModeMap.containsKey(newValue)) {
                cbModeName.getItems().clear();
                cbModeName.getItems().addAll(ipLinkToModeMap.get(newValue));

                // The stored mode is kept when it is in this IP's mode list, or when the combo is
                // editable and free text is allowed. Otherwise the first mode is selected. A null
                // stored mode always falls back to the first entry.
                if (currentUiFilter.getModeName() == null || !(ipLinkToModeMap.get(newValue).contains(currentUiFilter.getModeName()) || cbModeName.isEditable())) {
                    cbModeName.getSelectionModel().selectFirst();
                } else {
                    cbModeName.setValue(currentUiFilter.getModeName());
                }
            }

        }
    };

    /**
     * ipEditListener : <code> ChangeListener<String><br>
     * </code> When you change  cbIpName.getEditor text this listener is called.
     */
    private ChangeListener<String> ipEditListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            // Each keystroke in the editor is copied into the value, so value listeners see typed
            // text without waiting for a commit.
            cbIpName.setValue(newValue);
        }
    };

    /**
     * modeEditListener : <code> ChangeListener<String><br>
     * </code> When you change  cbModeName.getEditor() text this listener is called.
     */
    private ChangeListener<String> modeEditListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            cbModeName.setValue(newValue);
        }
    };

    /**
     * changeListener : <code> ChangeListener<String><br>
     * </code> When value comboBoxes or  TextField comment have a change this listener is call.
     */
    private ChangeListener<String> changeListener = (observable, oldValue, newValue) -> {

        parentController.checkAllFields();

    };

    /**
     * Initializes the controller class.
     *
     *
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Fields are filled before the listeners are attached, so these initial values neither
        // trigger checkAllFields nor rebuild the mode list.
        updateFields(currentUiFilter);
        /*
         * cbIpName change change value are listening to set de cbModeName  and call checkAllFields() .
         */
        cbIpName.valueProperty().addListener(ipListener);
        cbModeName.valueProperty().addListener(changeListener);
        tfComment.textProperty().addListener(changeListener);

        cbIpName.getEditor().textProperty().addListener(ipEditListener);
        cbModeName.getEditor().textProperty().addListener(modeEditListener);
        
        checkTemplateIntegrity();
        
        updateLblNbFile();

    }

    /**
     * Instantiates a new sub right platformsettingdetails controller.
     *
     * @param pParentController <code> parentController<br>
     * </code> the parent controller
     * @param filter <code> UiFilter<br>
     * </code> filter corresponding to the UI.
     */
    SubRightPlatformsettingdetailsFilterController(SubRightPlatformsettingdetailsController pParentController, UiFilter filter) {
        parentController = pParentController;
        filterId = filter.getFilterId();
        currentUiFilter = filter;
    }

    /**
     * Update fields.
     *
     * @param uiFilter <code> UiFilter<br>
     * </code> the ui filter
     */
    private void updateFields(UiFilter uiFilter) {
        cbIpName.setValue(uiFilter.getIpName());
        cbModeName.setValue(uiFilter.getModeName());
        tfComment.setText(uiFilter.getComment());
        updateFileList();
        updateLblNbFile();
    }

    /**
     * Sync the filter with current UI.
     */
    public void updateUiFilter() {
        currentUiFilter.setIpName(cbIpName.getValue());
        currentUiFilter.setModeName(cbModeName.getValue());
        currentUiFilter.setComment(tfComment.getText());

    }

    /**
     * Update cb ip.
     */
    private void updateCbIp() {
        String ipName = cbIpName.getValue();

        // The previous value is restored after the items are cleared, but only when it is still a
        // key of the new map.
        if (ipLinkToModeMap.containsKey(cbIpName.getValue())) {
            cbIpName.getItems().clear();
            cbIpName.setValue(ipName);
        } else {
            cbIpName.getItems().clear();
        }

        for (String ip : ipLinkToModeMap.keySet()) {
            cbIpName.getItems().add(ip);
        }
        // The first IP is selected only when none was set before. With a HashMap the key order,
        // and so the first item, is unspecified.
        if (ipName == null) {
            cbIpName.getSelectionModel().selectFirst();
        }

    }

    /**
     * Remove the current filter.
     */
    public void remove() {
        // The parent identifies filters by the id as a string.
        parentController.removeFilter(Integer.toString(filterId));

    }

    public void prepareUIforTemplateFile(String api) {
        switch (api) {
            case "Unknown":
                vbTemplateControl.setVisible(true);
                vBoxTemplates.setVisible(true);
                btnBrowse.setVisible(true);
                // With more than two templates the container grows from 135 to 185 so the list
                // fits.
                if (AppController.getProject().getTemplatesList().size() > 2) {
                    vbContainer.setPrefHeight(185);
                } else {
                    vbContainer.setPrefHeight(135);
                }
                chkMXTemplate.setVisible(false);
                setComboBoxEditable(true);
                break;
            case "BSP_BUS_DRIVER":
                vbTemplateControl.setVisible(true);
                chkMXTemplate.setVisible(true);
                // An existing file selection unchecks the box first. Otherwise chkMXTemplateAction
                // below would see it selected and clear those files.
                if(!currentUiFilter.getUiFilesList().isEmpty()){
                   chkMXTemplate.setSelected(false);
                }
                if (AppController.getProject().getTemplatesList().size() > 2) {
                    vbContainer.setPrefHeight(185);
                } else {
                    vbContainer.setPrefHeight(135);
                }
                chkMXTemplateAction();
                setComboBoxEditable(false);
                break;
            default:
                vBoxTemplates.setVisible(false);
                vbContainer.setPrefHeight(120);
                btnBrowse.setVisible(false);
                chkMXTemplate.setVisible(false);
                // APIs other than "Unknown" and "BSP_BUS_DRIVER" cannot carry templates, so every
                // selected file is dropped.
                currentUiFilter.clearUiFiles();
                vbTemplateControl.setVisible(false);
                setComboBoxEditable(false);
        }

    }

    /**
     * Shows or hides the template list according to the MX template checkbox.
     */
    @FXML
    private void chkMXTemplateAction() {
        if (!chkMXTemplate.isSelected()) {
            vBoxTemplates.setVisible(true);
            btnBrowse.setVisible(true);
        } else {
            vBoxTemplates.setVisible(false);
            btnBrowse.setVisible(false);
            // Choosing the MX template discards any individually selected template files.
            currentUiFilter.clearUiFiles();
        }
        updateFileList();

    }

    /**
     * @return the ui filter linked to the controller
     */
    public UiFilter getCurrentUiFilter() {
        return currentUiFilter;
    }

    /**
     * Sets the ip link to mode map.
     *
     * @param _ipLinkToModeMap <code> Map<String, List<String>><br>
     * </code> Contains all the IP/Mode using a key hashMap (cbIP selected
     * element).
     */
    public void setIpLinkToModeMap(Map<String, List<String>> _ipLinkToModeMap) {
        ipLinkToModeMap = _ipLinkToModeMap;
        updateCbIp();
    }

    /**
     * Sets if the delete button is disable.
     *
     * @param isDisable <code> boolean<br>
     * </code> true if you want block this button, false otherwise.
     */
    public void setDeleteBtnDisable(Boolean isDisable) {
        btnDelete.setDisable(isDisable);

    }

    /**
     * Update the file list.
     */
    private void updateFileList() {
        vBoxTemplateList.getChildren().clear();

        for (String file : AppController.getProject().getTemplatesList()) {
            // A template is listed only if it is default_conf.ftl or it ends in _c.ftl or _h.ftl
            // with at least one name character before that. For example, "app_x_c.ftl" passes and
            // "readme.ftl" does not. The same pattern is checked in browseTemplate.
            if (file.matches(ConfiguratorConstants.REGEX_VALID_TEMPLATE) || file.equals(ConfiguratorConstants.DEFAULT_TEMPLATE_NAME)) {
                CheckBox checkBox = new CheckBox(file);
                checkBox.setMnemonicParsing(false);

                // Boxes for files already in the filter are checked before the listener exists, so
                // the file is not added a second time.
                for (UiFile uiFile : currentUiFilter.getUiFilesList()) {
                    if (uiFile.getName().equals(file)) {
                        checkBox.setSelected(true);
                    }
                }

                checkBox.selectedProperty().
                        addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
                            // Checking or unchecking a box updates the filter, the selection count
                            // and the parent's validation at once.
                            if (newValue) {
                                currentUiFilter.addFile(file);
                            } else {
                                currentUiFilter.removeUiFile(file);
                            }
                            updateLblNbFile();
                            parentController.checkAllFields();
                        });

                // The template just copied by browseTemplate is checked after the listener is
                // attached, so the listener adds it to the filter.
                if (newTemplateFile != null && newTemplateFile.equals(file)) {
                    checkBox.setSelected(true);

                }
                vBoxTemplateList.getChildren().add(checkBox);
            }
        }
        // newTemplateFile is a one-shot marker. It is cleared so later rebuilds do not re-select
        // it.
        newTemplateFile = null;
        updateLblNbFile();
    }

    /**
     * Update lbl nb file according to ui filer list size.
     */
    private void updateLblNbFile() {
        if (currentUiFilter.getUiFilesList().size() > 0) {
            // For example, 2 selected files show "(2  selected)". With none, the label turns
            // fuchsia and reads "(No template)".
            lblTemplateInfo.setText("(" + currentUiFilter.getUiFilesList().size() + "  selected)");
            lblTemplateInfo.setStyle("");
        } else {
            lblTemplateInfo.setText("(No template)");
            lblTemplateInfo.setStyle("-fx-text-fill: -pscol-fuchsia ;");
        }
    }

    @FXML
    public void filterWarning() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertInfo("The templates directory has changed. No template selected. \nPlease select at least one template");

    }

    @FXML
    public void browseTemplate() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Select a template file.");
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("Template file (*.ftl)", "*.ftl");

        fileChooser.getExtensionFilters().add(extFilter);
        String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_platform_setting_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(AppController.getRootWindow());

        if (selectedFile != null) {
            // The chosen folder is remembered even when the file name is later rejected.
            Preferences.userRoot().node("stm_packconfig").put("last_platform_setting_path", selectedFile.getParent());
            if (selectedFile.getName().matches(ConfiguratorConstants.REGEX_VALID_TEMPLATE) || selectedFile.getName().equals(ConfiguratorConstants.DEFAULT_TEMPLATE_NAME)) {
                try {
                    File file = new File(AppController.getProject().getTemplateDirectory() + "/" + selectedFile.getName());
                    // A template with the same name in the project directory is overwritten. On
                    // IOException the error is logged and shown, and the list is not refreshed.
                    Files.copy(selectedFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    newTemplateFile = file.getName();
                    updateFileList();
                } catch (IOException ex) {
                    Logger.getLogger(SubRightPlatformsettingdetailsFilterController.class.getName()).log(Level.SEVERE, null, ex);
                    new ConfiguratorAlert().alertError("The template cannot be copied: " + ex.getMessage());
                }
            } else {
                ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
                configuratorAlert.alertError("Your file name not match with the naming convention. \n"
                        + "The name must end with _c.ftl (to generate .c code) \n"
                        + "or _h.ftl (to generate .h code).");

            }
        }
    }

    /**
     * Sets all the comboBoxes editable or not.
     *
     * @param areEditable if true comboBoxes are editable
     */
    private void setComboBoxEditable(boolean areEditable) {
        cbIpName.setEditable(areEditable);
        cbModeName.setEditable(areEditable);
    }

    public void checkTemplateIntegrity() {
        // The warning shows only for an already described filter (non-empty comment) under the
        // "Unknown" API with no template selected. getComment must not be null here.
        if (!currentUiFilter.getComment().equals("") && parentController.getComboBoxApi().getValue().equals("Unknown") && currentUiFilter.getUiFilesList().size() < 1) {
            btnFilterWarning.setVisible(true);
        } else {
            btnFilterWarning.setVisible(false);
        }
    }

    /**
     * All the fields will be checked if there are filled and correct.
     *
     */
    public void filterCheckAllFields() {

        // if no TextField selected add element to avoid null pointer exception.
        if (tfComment.getText() == null) {
            // Null values are replaced by empty strings so the isEmpty checks below cannot throw.
            // Setting them fires the attached listeners.
            tfComment.setText("");
        }
        if (cbModeName.getValue() == null) {
            cbModeName.setValue("");
        }

        // The chain uses non-short-circuit | so every field gets its error style set, even after
        // an earlier field has already failed.
        error = false; // clear value
        // A comment that is empty or starts with a space counts as an error.
        error = (error | Tools.isErrorAndSetStyle(tfComment, tfComment.getText().isEmpty() || tfComment.getText().startsWith(" ")));
        error = (error | Tools.isErrorAndSetStyle(cbModeName, cbModeName.getValue().isEmpty()));
        error = (error | Tools.isErrorAndSetStyle(cbIpName, cbIpName.getValue() == null || cbIpName.getValue().isEmpty()));

        /*
         * if the combobox are editable and if you never save a file the UiFilter list must be > than zero.
         */
        if (cbIpName.isEditable()) {

            // < binds tighter than |, so this reads error | (size < 1). Editable combos only occur
            // for the "Unknown" API, and that case needs at least one template.
            error = error | currentUiFilter.getUiFilesList().size() < 1;
        }

    }

    /**
     * Gets the error
     *
     * @return error status .
     */
    public Boolean getError() {
        // Every call re-validates and restyles the fields rather than returning a cached status.
        filterCheckAllFields();
        return error;
    }

}
