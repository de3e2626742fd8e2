/*
 * Backs a JavaFX form for editing one custom template entry (a UiConfigFile): its mode, template
 * file, category, condition, description, output file name with folder prefix and extension, and
 * per-parameter arguments. FXML calls initialize first to wire listeners, and init then loads an
 * entry into the widgets. Every widget change runs checkAllFields, which validates the fields and
 * enables Apply and Cancel. Apply rebuilds currentUiConfigFile from the widgets, compares it with
 * initialUiConfigFile and passes it to the model. Cancel and leaveWithoutApply reload the widgets
 * from initialUiConfigFile.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.model.mx.MxParam;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class SubRightCustomtemplatedetailsController implements Initializable {

    static final Logger LOG = Logger.getLogger(SubRightCustomtemplatedetailsController.class.getName());
    @FXML
    private TextField tfGeneratedFileName;
    @FXML
    private TextField tfTemplateName;
    @FXML
    private TextArea txtADescription;
    @FXML
    private ComboBox<String> cbMode;
    @FXML
    private ComboBox<String> cbCategory;
    @FXML
    private ComboBox<String> cbCondition;
    @FXML
    private ComboBox<String> cbFileNameExtension;
    @FXML
    private ComboBox<String> cbTemplatefile;
    @FXML
    private RadioButton rbApp;
    @FXML
    private RadioButton rbTarget;
    @FXML
    private RadioButton rbTemp;
    @FXML
    private VBox vBoxParameters;
    @FXML
    private VBox vBoxComments;
    @FXML
    private Label lblNothingToShow;
    @FXML
    private Button btnBrowseTemplate;
    @FXML
    private Button btnDelete;
    @FXML
    private Button btnCancel;
    @FXML
    private Button btnApply;
    @FXML
    private ScrollPane spArgument;
    @FXML
    private HBox HBoxArgument;
    @FXML
    private ComboBox<String> cbDestinationFolder;

    /**
     * Sentinel item always appended last to the condition list; choosing it opens the
     * new-condition popup instead of naming a real condition.
     */
    private static final String NEWCONDITION = "Create a new Condition...";
    private static final String PREFIX_APP = "App/";
    private static final String PREFIX_TARGET = "Target/";
    /**
     * The Temp folder prefix; getGeneratedFileNamePrefix("./x.tmp") yields "." + "/" = "./", which
     * equals this constant.
     */
    private static final String PREFIX_TMP = "./";
    private static final String EXTENSION_C = ".c";
    private static final String EXTENSION_H = ".h";
    private static final String EXTENSION_TMP = ".tmp";
    private static final String CATEGORY_SOURCE = "source";
    private static final String CATEGORY_HEADER = "header";
    /**
     * Full extension list used at init; cbTemplateListener narrows it to two items once a _c.ftl
     * or _h.ftl template is chosen.
     */
    private static final List<String> EXTENSIONLIST = Collections.unmodifiableList(Arrays.asList(".c", ".h", ".tmp"));

    /**
     * The entry given to init, kept as the baseline for change detection, as the entry to delete
     * and as the source for Cancel.
     */
    private UiConfigFile initialUiConfigFile;
    private UiConfigFile currentUiConfigFile;
    /**
     * Set through setNewCondValue while the condition popup is open; null means no new condition
     * was reported, so lastCondValue is restored.
     */
    private String newCondValue;
    /**
     * Condition shown before the sentinel was picked, so the combo can fall back to it.
     */
    private String lastCondValue;
    /**
     * Reset to false at the start of checkAllFields and by disableOKApplyButtons; drives whether
     * Apply is disabled.
     */
    private Boolean error;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // One toggle group makes App, Target and Temp mutually exclusive folder choices.
        final ToggleGroup group = new ToggleGroup();
        rbApp.setToggleGroup(group);
        rbTemp.setToggleGroup(group);
        rbTarget.setToggleGroup(group);

        cbMode.valueProperty().addListener(cbModeListener);
        cbCondition.valueProperty().addListener(cbConditionListener);
        cbTemplatefile.valueProperty().addListener(cbTemplateListener);
        initListeners();
        // Keeps the argument rows 20 pixels narrower than the scroll pane whenever it is resized.
        spArgument.widthProperty().addListener((observable, oldValue, newValue) -> {
            HBoxArgument.setPrefWidth(spArgument.getWidth() - 20);
        });

        btnApply.setDisable(true);
        btnCancel.setDisable(true);

        // Turns off mnemonic parsing so underscores in the labels show as typed instead of marking
        // a shortcut key.
        rbApp.setMnemonicParsing(false);
        rbTarget.setMnemonicParsing(false);
        rbTemp.setMnemonicParsing(false);
    }

    public void init(UiConfigFile uiConfigFile) {
        initialUiConfigFile = uiConfigFile;
        // Holds the name, destination folder and version at first (the screen edits neither of the
        // last two); currentUiConfigFile() copies every widget into it before each comparison or save.
        currentUiConfigFile = new UiConfigFile(uiConfigFile.getName());
        currentUiConfigFile.setDestinationFolder(uiConfigFile.getDestinationFolder());
        currentUiConfigFile.setVersion(uiConfigFile.getVersion());
        // Filling the combos fires the listeners installed in initialize, so checkAllFields runs
        // during loading and enables Cancel; disableOKApplyButtons at the end undoes that so an
        // untouched entry starts with both buttons off.
        initComboBox(uiConfigFile);
        initSimpleFields(uiConfigFile);
        // Runs after initComboBox so the rows are built for the mode just set and the entry's
        // stored arguments are ticked, replacing any empty rows cbModeListener built on the mode
        // change.
        initArgumentTable(uiConfigFile);
        disableOKApplyButtons();
    }

    private void initListeners() {
        cbCategory.valueProperty().addListener(updateTemplateListener);
        tfTemplateName.textProperty().addListener(updateTemplateListener);
        txtADescription.textProperty().addListener(updateTemplateListener);
        tfGeneratedFileName.textProperty().addListener(updateTemplateListener);
        cbFileNameExtension.valueProperty().addListener(cbExtensionListener);

        rbApp.selectedProperty().addListener(booleanUpdateTemplateListener);
        rbTemp.selectedProperty().addListener(booleanUpdateTemplateListener);
        rbTarget.selectedProperty().addListener(booleanUpdateTemplateListener);
    }

    private void initSimpleFields(UiConfigFile uiConfigFile) {
        tfTemplateName.setText(uiConfigFile.getName());
        // The name can be typed only when the entry arrives without one, i.e. a new entry;
        // saveTemplate passes this editable state to the model.
        tfTemplateName.setEditable(tfTemplateName.getText().isEmpty());
        tfGeneratedFileName.setText(getJustGeneratedFileName(uiConfigFile.getFileName()));
        txtADescription.setText(uiConfigFile.getDescription());
        // Example: "Target/foo.h" gives "Target/" and selects Target; "main.c" has no slash and
        // gives "main.c/", which falls to the default branch like "./x.tmp" does.
        switch (getGeneratedFileNamePrefix(uiConfigFile.getFileName())) {
            case PREFIX_APP:
                rbApp.setSelected(true);
                break;
            case PREFIX_TARGET:
                rbTarget.setSelected(true);
                break;
            default:
                // An entry with no name starts on App; a named entry with any other prefix is
                // shown as Temp.
                if (uiConfigFile.getName() == null || uiConfigFile.getName().equals("")) // new template
                {
                    rbApp.setSelected(true);
                } else {
                    rbTemp.setSelected(true);
                }
                break;
        }
    }

    private void initComboBox(UiConfigFile uiConfigFile) {
        cbMode.getItems().clear();
        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            cbMode.getItems().add(mxMode.getMxModeName());
        }
        cbMode.setValue(uiConfigFile.getModeName());

        cbTemplatefile.getItems().clear();
        cbTemplatefile.getItems().addAll(AppController.getProject().getTemplatesList());
        // The template is set before category and extension, so its listener's defaults are then
        // overwritten by the entry's stored category and extension.
        cbTemplatefile.setValue(uiConfigFile.getTemplate());
        cbCategory.getItems().clear();
        cbCategory.getItems().add(CATEGORY_SOURCE);
        cbCategory.getItems().add(CATEGORY_HEADER);
        cbCategory.setValue(uiConfigFile.getCategory());
        cbCondition.getItems().clear();
        cbCondition.getItems().addAll(getConditionList());
        cbCondition.setValue(uiConfigFile.getUiCondition().getName());
        // Restores all three extensions even if the template listener just narrowed the list to
        // two.
        cbFileNameExtension.getItems().clear();
        cbFileNameExtension.getItems().addAll(EXTENSIONLIST);
        cbFileNameExtension.setValue(getGeneratedFileNameExtension(uiConfigFile.getFileName()));
    }

    /**
     * Called through Platform.runLater after the condition popup closes; reloading the items picks
     * up a condition the popup may have added.
     */
    private void refreshcbCondition() {
        cbCondition.getItems().clear();
        cbCondition.getItems().addAll(getConditionList());
        if (newCondValue != null) {
            cbCondition.setValue(newCondValue);
        } else {
            cbCondition.setValue(lastCondValue);
        }
    }

    private List<String> getConditionList() {
        List<String> conditionList = new ArrayList<>();
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            // Conditions named "Never" are left out of the choices.
            if (!uiCondition.getName().equals("Never")) {
                conditionList.add(uiCondition.getName());
            }
        }
        conditionList.add(NEWCONDITION);
        return conditionList;
    }

    private void initArgumentTable(UiConfigFile uiConfigFile) {
        vBoxParameters.getChildren().clear();
        vBoxComments.getChildren().clear();
        // Only skips building rows when neither the entry nor the mode combo names a mode; with a
        // null entry the rows come from the combo's mode with none ticked.
        if ((uiConfigFile == null || uiConfigFile.getModeName() == null || uiConfigFile.getModeName().equals(""))
                && (cbMode.getValue() == null || cbMode.getValue().equals(""))) {
            return;
        }
        for (MxParam mxParam : AppController.getMxRoot().getMxMode(cbMode.getValue()).getParamsList()) {
            CheckBox checkBox = new CheckBox(mxParam.getName());
            checkBox.setMnemonicParsing(false);
            checkBox.selectedProperty().addListener(booleanUpdateTemplateListener);
            // Each checkbox row gets a comment field at the same index in vBoxComments;
            // updateArguments relies on that pairing.
            TextField txtComment = new TextField();
            txtComment.setMaxWidth(Double.MAX_VALUE);
            checkBox.setMaxWidth(Double.MAX_VALUE);
            txtComment.textProperty().addListener((observable, oldValue, newValue) -> {
                checkAllFields();
            });
            // A parameter stored in the entry is ticked and its stored value becomes the comment
            // text.
            if (uiConfigFile != null && uiConfigFile.getArgumentList().containsKey(mxParam.getName())) {
                checkBox.setSelected(true);
                txtComment.setText(uiConfigFile.getArgumentList().get(mxParam.getName()));
            }
            vBoxParameters.getChildren().add(checkBox);
            vBoxComments.getChildren().add(txtComment);

            vBoxParameters.setMaxWidth(Double.MAX_VALUE);
            vBoxComments.setMaxWidth(Double.MAX_VALUE);
            HBox.setHgrow(vBoxParameters, Priority.ALWAYS);
            HBox.setHgrow(vBoxComments, Priority.ALWAYS);
            HBoxArgument.setPrefWidth(spArgument.getWidth() - 20);
        }
        if (vBoxParameters.getChildren().size() == 0) {
            lblNothingToShow.setVisible(true);
        } else {
            Label lblParameters = new Label("Parameters");
            lblParameters.getStyleClass().add("label-whiteheader-nosize");
            lblParameters.setMaxWidth(Double.MAX_VALUE);
            Label lblComments = new Label("Comments");
            lblComments.getStyleClass().add("label-whiteheader-nosize");
            lblComments.setMaxWidth(Double.MAX_VALUE);
            // Header labels go in at index 0 of both columns, so each checkbox and its comment
            // field still share one index.
            vBoxParameters.getChildren().add(0, lblParameters);
            vBoxComments.getChildren().add(0, lblComments);
        }
    }

    /**
     * Rebuilds the entry's argument map from the ticked rows, pairing column children by position:
     * with [header, cbA, cbB] and [header, tfA, tfB], cbB at index 2 takes tfB's text. Unticked
     * rows are not stored.
     */
    private void updateArguments() {
        ObservableList<Node> comments = vBoxComments.getChildren();
        // Only the rows of the mode shown now count: arguments kept from another mode are dropped.
        currentUiConfigFile.getArgumentList().clear();
        int iteration = 0;
        for (Node node : vBoxParameters.getChildren()) {
            if (node instanceof CheckBox) {
                CheckBox cb = (CheckBox) node;
                cb.setMnemonicParsing(false);
                TextField txtField = (TextField) comments.get(iteration);
                if (cb.isSelected()) {
                    currentUiConfigFile.addArgument(cb.getText(), txtField.getText());
                }
            }
            // Counted for every child, headers included, so the index stays aligned with the
            // comments column.
            iteration++;
        }
    }

    /**
     * Builds the stored path from folder prefix, typed name and extension: Target, "foo" and ".h"
     * give "Target/foo.h". Temp adds "./" only when the initial file name already began with it,
     * so a Temp choice on an entry without that prefix gives just "foo.tmp". Requires init to have
     * set initialUiConfigFile.
     */
    private String getGeneratedFileName() {
        String postfix = "";
        if (rbApp.isSelected()) {
            postfix = PREFIX_APP;
        } else if (rbTarget.isSelected()) {
            postfix = PREFIX_TARGET;
        } else if (getGeneratedFileNamePrefix(initialUiConfigFile.getFileName()).equals(PREFIX_TMP)) {
            postfix = PREFIX_TMP;
        }
        return postfix + tfGeneratedFileName.getText() + cbFileNameExtension.getValue();
    }

    /**
     * Searches the whole string, not just its end: any ".c" wins, then any ".h", and every other
     * non-empty name counts as ".tmp"; "App/a.h" gives ".h", "./x.tmp" gives ".tmp".
     */
    private String getGeneratedFileNameExtension(String fileName) {
        if (fileName == null || fileName.equals("")) {
            return "";
        }
        if (fileName.contains(EXTENSION_C)) {
            return EXTENSION_C;
        }
        if (fileName.contains(EXTENSION_H)) {
            return EXTENSION_H;
        }
        return EXTENSION_TMP;
    }

    /**
     * Returns the part before the first slash plus "/", so a name without a slash returns itself
     * plus "/", which matches no known prefix.
     */
    private String getGeneratedFileNamePrefix(String fileName) {
        if (fileName == null || fileName.equals("")) {
            return "";
        } else {
            return fileName.split("/")[0] + "/";
        }

    }

    /**
     * Strips every occurrence of the known extensions, prefixes and slashes: "App/main.c" becomes
     * "main", and "./x.tmp" becomes "x.tmp" after the "./" step and "x" after the ".tmp" step.
     */
    private String getJustGeneratedFileName(String fileName) {
        if (fileName == null || fileName.equals("")) {
            return "";
        }
        fileName = fileName.replace(EXTENSION_C, "");
        fileName = fileName.replace(EXTENSION_H, "");
        fileName = fileName.replace(PREFIX_APP, "");
        fileName = fileName.replace(PREFIX_TARGET, "");
        fileName = fileName.replace(PREFIX_TMP, "");
        fileName = fileName.replace("/", "");
        fileName = fileName.replace(EXTENSION_TMP, "");

        return fileName;
    }

    /**
     * Copies every widget into currentUiConfigFile; the condition is resolved from its displayed
     * name through the global condition list.
     */
    private void currentUiConfigFile() {
        currentUiConfigFile.setName(tfTemplateName.getText());
        currentUiConfigFile.setCategory(cbCategory.getValue());
        currentUiConfigFile.setDescription(txtADescription.getText());
        currentUiConfigFile.setFileName(getGeneratedFileName());
        currentUiConfigFile.setModeName(cbMode.getValue());
        currentUiConfigFile.setTemplate(cbTemplatefile.getValue());
        currentUiConfigFile.setUiCondition(AppController.getMxConditions().getUiCondition(cbCondition.getValue()));
        updateArguments();
    }

    /**
     * Validates every field, marks the failing ones through Tools.isErrorAndSetStyle, and
     * refreshes the buttons.
     */
    private void checkAllFields() {
        //to avoid NPE
        if (cbMode.getValue() == null) {
            // Setting a value fires that widget's listener, which calls checkAllFields again; the
            // nested call sees a non-null value and completes, then this one continues.
            cbMode.setValue("");
        }
        if (cbTemplatefile.getValue() == null) {
            cbTemplatefile.setValue("");
        }
        if (cbCategory.getValue() == null) {
            cbCategory.setValue("");
        }
        if (cbCondition.getValue() == null) {
            cbCondition.setValue("");
        }
        if (cbFileNameExtension.getValue() == null) {
            cbFileNameExtension.setValue("");
        }
        if (txtADescription.getText() == null) {
            txtADescription.setText("");
        }
        error = false;
        // The non-short-circuit | evaluates every check even after an error, so every field gets
        // its check.
        error = error | Tools.isErrorAndSetStyle(cbMode, cbMode.getValue().isEmpty());
        error = error | Tools.isErrorAndSetStyle(cbTemplatefile, cbTemplatefile.getValue().isEmpty());
        error = error | Tools.isErrorAndSetStyle(cbCategory, cbCategory.getValue().isEmpty());
        // Names allow only letters, digits, underscore and hyphen: "my_tpl-2" passes, "my tpl"
        // fails on the space.
        error = error | Tools.isErrorAndSetStyle(tfTemplateName, tfTemplateName.getText().isEmpty() || !tfTemplateName.getText().matches("[0-9a-zA-Z_-]*"));
        error = error | Tools.isErrorAndSetStyle(txtADescription, txtADescription.getText().isEmpty());
        error = error | Tools.isErrorAndSetStyle(tfGeneratedFileName, tfGeneratedFileName.getText().isEmpty() || !tfGeneratedFileName.getText().matches("[0-9a-zA-Z_-]*"));
        error = error | Tools.isErrorAndSetStyle(cbFileNameExtension, cbFileNameExtension.getValue().isEmpty());

        updateOKApplyButtons();

    }

    @FXML
    private void browseTemplate() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Select a template file.");
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Template file (*.ftl)", "*.ftl");
        fileChooser.getExtensionFilters().add(extFilter);

        // The start folder comes from a stored user preference and is used only if it still
        // exists; this method never writes it back.
        Preferences prefs = Preferences.userRoot().node("stm_packconfig");
        String lastPathName = prefs.get("last_pdsc_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(AppController.getRootWindow());
        if (selectedFile != null) {
            try {
                // The chosen file is copied into the project's template directory, replacing a
                // same-named file, and then selected by name, which fires cbTemplateListener.
                File result = new File(AppController.getProject().getTemplateDirectory() + "/" + selectedFile.getName());
                Files.copy(selectedFile.toPath(), result.toPath(), StandardCopyOption.REPLACE_EXISTING);
                cbTemplatefile.setValue(selectedFile.getName());
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(SubRightCustomtemplatedetailsController.class.getName()).log(Level.SEVERE, null, ex);
                new ConfiguratorAlert().alertError("The template cannot be copied: " + ex.getMessage());
            }
        }
    }

    /**
     * Returns true when the user may leave this view: either nothing changed or the user agreed to
     * drop the changes.
     */
    public boolean leaveWithoutApply() {
        currentUiConfigFile();
        // if we create the template, and nothing is filled, consider that there is no modification
        if (currentUiConfigFile.getName() == null || currentUiConfigFile.getName().equals("")) {
            // For a new, unnamed entry the rebuilt path is at least a folder prefix such as
            // "App/", while the initial file name is empty; clearing it lets an untouched new
            // entry compare equal.
            currentUiConfigFile.setFileName("");
        }
        if (currentUiConfigFile.uiConfigFileIsEqual(initialUiConfigFile)) {
            return true;
        } else if (ConfiguratorAlert.okToNotApplyTemplate()) {
            // Discarding reloads the widgets from the baseline, so coming back shows the stored
            // entry again.
            init(initialUiConfigFile);
            return true;
        }
        return false;
    }

    private void disableOKApplyButtons() {
        btnApply.setDisable(true);
        btnCancel.setDisable(true);
        this.error = false;
    }

    /**
     * Cancel is enabled by any edit, even an invalid one, while Apply stays disabled until all
     * checks pass.
     */
    private void updateOKApplyButtons() {
        btnApply.setDisable(this.error);
        btnCancel.setDisable(false);
    }

    private void addNewCondition() {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popCondition.fxml"));
            Pane page = loader.load();
            PopConditionController controller = loader.getController();
            // The popup gets this controller so it can report a new condition through
            // setNewCondValue.
            controller.setSubRightCustomtemplatedetailsController(this);
            Stage stage = new Stage();
            controller.setStageAndPane(stage, page);
            stage.showAndWait();
            // showAndWait blocks until the popup closes; the refresh is queued so the combo's
            // items and value are replaced after the current value-change notification has
            // returned.
            Platform.runLater(() -> {
                refreshcbCondition();
            });
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * A new mode rebuilds the rows with nothing ticked, so arguments chosen for the previous mode
     * are lost from the form.
     */
    private ChangeListener<String> cbModeListener = (observable, oldValue, newValue) -> {
        if (newValue == null || newValue.equals("")) {
            lblNothingToShow.setVisible(true);
        } else {
            lblNothingToShow.setVisible(false);
            initArgumentTable(null);
        }
        checkAllFields();
    };

    private ChangeListener<String> cbConditionListener = (observable, oldValue, newValue) -> {
        if (newValue != null && newValue.equals(NEWCONDITION)) {
            // Remembers the condition shown before the sentinel and clears any value left by an
            // earlier popup, so refreshcbCondition falls back to the old choice unless the popup
            // reports a new one.
            lastCondValue = oldValue;
            newCondValue = null;
            addNewCondition();
        }
        checkAllFields();
    };

    private ChangeListener<String> updateTemplateListener = (observable, oldValue, newValue) -> {
        checkAllFields();
    };
    private ChangeListener<Boolean> booleanUpdateTemplateListener = (observable, oldValue, newValue) -> {
        checkAllFields();
    };

    /**
     * Template names decide the output type: "uart_c.ftl" allows .c and .tmp and selects .c with
     * category source, "uart_h.ftl" allows .tmp and .h and selects .h with category header; other
     * names leave both combos unchanged.
     */
    private ChangeListener<String> cbTemplateListener = (observable, oldValue, newValue) -> {
        if (newValue != null && !newValue.isEmpty()) {
            if (newValue.endsWith("_c.ftl")) {
                cbFileNameExtension.getItems().clear();
                cbFileNameExtension.getItems().add(EXTENSION_C);
                cbFileNameExtension.getItems().add(EXTENSION_TMP);
                cbFileNameExtension.setValue(EXTENSION_C);
                cbCategory.setValue(CATEGORY_SOURCE);
            } else if (newValue.endsWith("_h.ftl")) {
                cbFileNameExtension.getItems().clear();
                cbFileNameExtension.getItems().add(EXTENSION_TMP);
                cbFileNameExtension.getItems().add(EXTENSION_H);
                cbFileNameExtension.setValue(EXTENSION_H);
                cbCategory.setValue(CATEGORY_HEADER);
            }
        }
        checkAllFields();
    };

    /**
     * The Temp folder can be chosen only while the extension is .tmp; a null or empty value leaves
     * it as it was.
     */
    private ChangeListener<String> cbExtensionListener = (observable, oldValue, newValue) -> {
        if (newValue != null && !newValue.isEmpty()) {
            if (cbFileNameExtension.getValue().equals(EXTENSION_TMP)) {
                rbTemp.setDisable(false);
            } else {
                rbTemp.setDisable(true);
            }
        }
        checkAllFields();
    };

    @FXML
    private void deleteTemplate(ActionEvent event) {
        // After confirmation the baseline entry is removed from the model, the project is marked
        // unsaved and the tree is rebuilt.
        if (ConfiguratorAlert.okToDeleteTemplate()) {
            AppController.getMxRoot().deleteMxConfigFile(initialUiConfigFile);
            AppController.setProjectNotSaved(true);
            AppController.getLeftViewtabsControllerHandler().populateMXTree();

            try {
                VBox welcomePane = FXMLLoader.load(getClass().getResource("/fxml/mx/subRightWelcome.fxml"));
                // Replaces the root container's child at index 1 with the welcome pane, so this
                // form is expected to sit at that index.
                AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
                AppController.getRootControllerHandler().getRootContainer().getChildren().add(welcomePane);
            } catch (IOException ex) {
                LOG.debug(ex.getMessage());
            }
        }
    }

    @FXML
    private void cancelTemplateEdition(ActionEvent event) {
        // Reloading from the baseline discards all edits and turns both buttons off again.
        init(initialUiConfigFile);
    }

    @FXML
    private void saveTemplate(ActionEvent event) {
        final ConfiguratorAlert myAlert = new ConfiguratorAlert();
        currentUiConfigFile();
        // No model call is made when the rebuilt entry equals the baseline.
        if (currentUiConfigFile.uiConfigFileIsEqual(initialUiConfigFile)) {
            LOG.debug("No modification to apply");
        } else {
            LOG.debug(currentUiConfigFile.toString());
            // Passes whether the name field is editable, which is true only for an entry that had
            // no name at init; a non-empty error list is shown joined one per line.
            List<String> updateErrors = AppController.getMxRoot().updateMxConfigFile(currentUiConfigFile, tfTemplateName.isEditable());
            if (updateErrors.isEmpty()) {
                AppController.getLeftViewtabsControllerHandler().populateMXTree();
                // On success the tree is rebuilt and the saved entry is reselected by its name and
                // mode.
                AppController.getLeftViewtabsControllerHandler().selectCustomTemplate(currentUiConfigFile.getName(), currentUiConfigFile.getModeName());

                AppController.setProjectNotSaved(true);
            } else {
                myAlert.alertError(String.join("\n", updateErrors));
            }
        }
    }

    /**
     * Read by refreshcbCondition after the popup closes; leaving it null makes the combo return to
     * lastCondValue.
     */
    public void setNewCondValue(String newCondValue) {
        this.newCondValue = newCondValue;
    }

    @FXML
    private void popInformation() {
        final ConfiguratorAlert myAlert = new ConfiguratorAlert();
        // Opens the help page bundled at this resource path.
        myAlert.alertHtml("/html/templates.html");
    }
}
